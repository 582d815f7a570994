/*
 * Presenter for the kid device list screen: loading data opens logout through the router and then
 * shows progress on the view, and back presses go to the router's navigateBack.
 */
package unnamed;

public final class NavigationPresenterImpl extends BasePresenter implements NavigationPresenter2 {

    private final KidDeviceListView view;
    private final SettingsNavigator router;

    public NavigationPresenterImpl(KidDeviceListView view, SettingsNavigator navigationRouter) {
        super(view);
        this.view = view;
        this.router = navigationRouter;
    }

    @Override
    public void loadData() {
        // The router is used without a null check, unlike the view below.
        router.openLogout();
        KidDeviceListView view = this.view;
        if (view != null) {
            view.showProgress();
        }
    }

    @Override
    public void onBackPressed() {
        router.navigateBack();
    }
}
