/*
 * Logs the user out over the network while a progress indicator is shown, then routes the result
 * to the dialog view and the navigator. The view's dialog is hidden while the request runs. On
 * success, progress is hidden, the dialog is dismissed and the parent entry screen opens. On
 * failure, the dialog is shown again and the exception message goes to showErrorAndFinish.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class LogoutPresenterImpl extends BasePresenter implements LogoutPresenter {

    private final SettingsNavigator navigator;
    private final LogoutView logoutView;

    public LogoutPresenterImpl(final LogoutView view, final SettingsNavigator navigator) {
        super(view);
        this.logoutView = view;
        this.navigator = navigator;
    }

    @Override
    public void onStop() {
        // Progress is hidden before the base onStop, so a logout that is still pending when the
        // screen stops does not leave the indicator showing.
        hideProgress();
        super.onStop();
    }

    @Override
    public void logout() {

        final AuthHandler networkHandler = new AuthHandlerImpl();

        //network call to logout user
        showProgress(getString(R.string.lbl_logout));
        if (logoutView != null) {
            logoutView.hideDialog();
        }

        networkHandler.logoutUser(new RequestCallback<VoidResult>() {

            @Override
            public void onRequestSuccess(VoidResult result) {
                hideProgress();

                if (logoutView != null) {
                    logoutView.dismissDialog();
                }

                if (navigator != null) {
                    navigator.openParentEntry();
                }
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                if (logoutView != null) {
                    logoutView.showDialog();
                }
                showErrorAndFinish(exception.getMessage());
            }
        });
    }
}
