/*
 * Decides which screen opens first when the entry screen starts. onStart first runs the base
 * start, then checks the stored privacy-policy flag. If the policy is unconfirmed, the policy
 * alert opens, this activity finishes and app-mode routing is skipped. Otherwise routeByAppMode
 * reads the stored GroupType and, in control mode, the login state, then asks the navigator to
 * open exactly one destination. A null navigator turns every step into a silent no-op.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;

public final class AppEntryPresenter extends BasePresenter implements AppEntryContract {
    private final InitialNavigator navigator;

    public AppEntryPresenter(ContentView view, InitialNavigator navigator) {
        super((BaseView) view);
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        // Must run first, so that EventBus registration and the started flag are set here as in
        // every other presenter.
        super.onStart();
        AppPreferences2 appPrefs = new AppPreferences2();
        // Preferences are read fresh on each start, so confirming the policy elsewhere takes
        // effect on the next onStart.
        if (!appPrefs.getPrivacyPolicyConfirmed()) {
            InitialNavigator initialNavigator = navigator;
            if (initialNavigator != null) {
                initialNavigator.openPrivacyPolicyAlert();
            }
            InitialNavigator initialNavigator2 = navigator;
            if (initialNavigator2 != null) {
                initialNavigator2.finishActivity();
                return;
            }
            return;
        }
        routeByAppMode();
    }

    /**
     * CONTROL goes to the main screen if logged in and to parent entry if not. TARGET opens the
     * kid side's first screen. UNREGISTERED and anything else go to mode selection.
     */
    private final void routeByAppMode() {
        // The mode is read fresh from preferences on each call, not cached by the presenter.
        AppPreferences2 appPrefs = new AppPreferences2();
        switch (appPrefs.getAppMode()) {
            case CONTROL:
                // The login state is also read fresh, through a new AuthDataManagerImpl built on
                // each call.
                if (new AuthDataManagerImpl().isLoggedIn()) {
                    InitialNavigator initialNavigator = navigator;
                    if (initialNavigator != null) {
                        initialNavigator.openMainClearingTask();
                        return;
                    }
                    return;
                }
                InitialNavigator initialNavigator2 = navigator;
                if (initialNavigator2 != null) {
                    initialNavigator2.openParentEntry();
                    return;
                }
                return;
            case TARGET:
                InitialNavigator initialNavigator3 = navigator;
                if (initialNavigator3 != null) {
                    initialNavigator3.openInitialActivity();
                    return;
                }
                return;
            default:
                InitialNavigator initialNavigator4 = navigator;
                if (initialNavigator4 != null) {
                    initialNavigator4.openSelectAppMode();
                    return;
                }
                return;
        }
    }
}
