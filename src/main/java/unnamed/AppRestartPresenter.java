/*
 * Restarts the application: restartApp builds a new AppRestarter, calls prepare and then restarts
 * with the application context, and lets any Throwable out unchanged.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

public final class AppRestartPresenter extends BasePresenter implements AppRestartContract {

    private final ClearCacheView view;

    public AppRestartPresenter(ClearCacheView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void restartApp() {
        try {
            AppRestarter restarter = new AppRestarter();
            restarter.prepare();
            restarter.restart(DinnerTimePlusApplication.getContext());
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw in front of it gives this path an end,
            // and checked exceptions leave without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
