/*
 * Routes the app mode screen once its data loads and decides what the back button does. loadData
 * reports CONTROL_APP_MODE_SELECTED to the AppModeController singleton and then reads
 * "opened_for_add_email_creds" from the view's state bundle. It caches that value in a flag, then
 * opens either the child screen or logout through the navigator. onBackPressed reads the same
 * flag, so it should run after loadData; before that, back always takes the navigateBack path.
 */
package unnamed;

import android.os.Bundle;

public final class AppModePresenter extends BasePresenter implements AppModeView {
    /**
     * Stays false until loadData sets it, and is read only by onBackPressed.
     */
    private boolean addEmailCredsFlow;
    private final StateBundleProvider view;
    private final ParentEntryNavigator navigator;

    public AppModePresenter(StateBundleProvider stateBundleProvider, ParentEntryNavigator parentEntryNavigator) {
        super((BaseView) stateBundleProvider);
        this.view = stateBundleProvider;
        this.navigator = parentEntryNavigator;
    }

    @Override
    public void loadData() {
        Bundle stateBundle;
        AppModeController.INSTANCE.handleEvent(AppModeEvent.CONTROL_APP_MODE_SELECTED);
        StateBundleProvider stateBundleProvider = this.view;
        // A missing view, a missing bundle or an absent key all give false, which sends control to
        // the logout branch.
        this.addEmailCredsFlow = (stateBundleProvider == null || (stateBundle = stateBundleProvider.getStateBundle()) == null) ? false : stateBundle.getBoolean("opened_for_add_email_creds");
        if (this.addEmailCredsFlow) {
            ParentEntryNavigator parentEntryNavigator = this.navigator;
            if (parentEntryNavigator != null) {
                parentEntryNavigator.showChildScreen();
                return;
            }
            return;
        }
        ParentEntryNavigator parentEntryNavigator = this.navigator;
        if (parentEntryNavigator != null) {
            parentEntryNavigator.openLogout();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened to add email credentials, back closes the whole activity
        // instead of stepping back.
        if (this.addEmailCredsFlow) {
            ParentEntryNavigator parentEntryNavigator = this.navigator;
            if (parentEntryNavigator != null) {
                parentEntryNavigator.finishActivity();
                return;
            }
            return;
        }
        ParentEntryNavigator parentEntryNavigator = this.navigator;
        if (parentEntryNavigator != null) {
            parentEntryNavigator.navigateBack();
        }
    }
}
