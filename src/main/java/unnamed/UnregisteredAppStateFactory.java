/*
 * Function0 singleton that AppModeController's lazy delegate calls to build its
 * UnregisteredAppState. Each invoke builds a fresh instance, so the controller's single copy comes
 * from the lazy caching.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnregisteredAppStateFactory extends Lambda implements Function0 {
    public static final UnregisteredAppStateFactory INSTANCE = new UnregisteredAppStateFactory();

    UnregisteredAppStateFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final UnregisteredAppState create() {
        return new UnregisteredAppState();
    }
}
