/*
 * Fills an app-version dialog from its argument bundle. The is_abort flag chooses between the
 * abort and warning title and default message, and only the warning variant gets a cancel button.
 * A non-empty message argument replaces the default text. onCloseWarning opens the market listing
 * through the router when one was given, and onDismiss does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

public final class AppVersionPresenter extends BasePresenter implements AppVersionView {

    private final AppUpdateView view;
    private final MainNavigator router;

    public AppVersionPresenter(AppUpdateView view, MainNavigator router) {
        super(view);
        this.view = view;
        this.router = router;
    }

    @Override
    public void loadData() {

        AppUpdateView it = this.view;
        if (it != null) {

            // Missing dialog arguments leave warning mode in place.
            boolean isAbort = false;
            Bundle dialogArguments = it.getDialogArguments();
            if (dialogArguments != null) {
                isAbort = dialogArguments.getBoolean("is_abort");
            }

            String message = null;
            Bundle dialogArguments2 = it.getDialogArguments();
            if (dialogArguments2 != null) {
                message = dialogArguments2.getString("message");
            }
            CharSequence text1 = (CharSequence) message;
            // A null or empty message argument falls back to the default text for the chosen mode.
            if (text1 == null || text1.length() == 0) {
                message = getString(isAbort ? R.string.app_version_abort : R.string.app_version_warning);
            }
            String title = getString(isAbort ? R.string.title_abort : R.string.title_warning);
            if (!isAbort) {
                it.setCancelButton();
            }

            it.setTitle(title);
            it.setMessage(message);
        }
    }

    @Override
    public void onCloseWarning() {
        if (this.router != null) {
            this.router.openMarketListing();
        }
    }

    @Override
    public void onDismiss() {
    }
}
