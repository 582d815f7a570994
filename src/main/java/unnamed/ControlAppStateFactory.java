/*
 * Function0 singleton that AppModeController's lazy delegate calls to build its ControlAppState;
 * each invoke builds a fresh instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ControlAppStateFactory extends Lambda implements Function0 {
    public static final ControlAppStateFactory INSTANCE = new ControlAppStateFactory();

    ControlAppStateFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final ControlAppState create() {
        return new ControlAppState();
    }
}
