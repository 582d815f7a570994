/*
 * Routes the reset-data flow through the account navigator. Loading opens the delete-account
 * screen, and on destroy the navigator decides whether data may be reset. If it may, the daily
 * time-restriction and kid-apps caches are cleared before the start screen opens. Otherwise a
 * reset error screen opens.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import kotlin.jvm.internal.Intrinsics;

public final class ResetDataPresenter extends BasePresenter implements ResetDataView {


    private final TimeLimitAppsView view;

    private final AccountNavigator navigationRouter;

    public ResetDataPresenter(TimeLimitAppsView view, AccountNavigator navigator) {
        super((BaseView) view);
        Intrinsics.checkParameterIsNotNull(navigator, "navigationRouter");
        this.view = view;

        navigationRouter = navigator;
    }


    @Override
    public void loadData() {
        navigationRouter.openDeleteAccount();
    }

    @Override
    public void onDestroy() {
        // The constructor null-checks the navigator, so no guard is needed here.
        AccountNavigator router = navigationRouter;
        boolean canReset = router.canResetData();

        if (canReset) {
            ControlAppRepositoryEntry entry = ControlAppRepositoryEntry.INSTANCE;
            entry.getDailyTimeRestrictionsRepository().clearCachedData();
            entry.getKidAppsRepository().clearCachedData();
            router.openStartScreen();
        } else {
            router.openResetDataError();
        }

    }
}
