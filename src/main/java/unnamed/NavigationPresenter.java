/*
 * Presenter for a screen whose show reopens the initial app-mode screen and whose hide finishes
 * the activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPresenter extends BaseScreenController implements NavigationView {
    private final DeviceListNavigator navigationRouter;
    private final CountryScreen view;

    public NavigationPresenter(CountryScreen view, DeviceListNavigator navigationRouter) {
        super((ScreenHost) view, (ActivityNavigator) navigationRouter);
        // Both arguments are checked only after they have been passed to the base constructor.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(navigationRouter, "navigationRouter");
        this.view = view;
        this.navigationRouter = navigationRouter;
    }

    @Override
    public void show() {
        // The base show runs before the entry screen is opened again.
        super.show();
        navigationRouter.openInitialAppMode();
    }

    @Override
    public void hide() {
        // Unlike show, this does not call the base hide.
        navigationRouter.finishActivity();
    }
}
