/*
 * Function0 singleton that AppModeController's lazy delegate calls to build its TargetAppState;
 * each invoke builds a fresh instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TargetAppStateFactory extends Lambda implements Function0 {
    public static final TargetAppStateFactory INSTANCE = new TargetAppStateFactory();

    TargetAppStateFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final TargetAppState create() {
        return new TargetAppState();
    }
}
