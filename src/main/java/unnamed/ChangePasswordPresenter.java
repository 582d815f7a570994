/*
 * Drives the change-password screen. It reads the two password fields from the view and checks
 * them locally, and only then asks the AuthHandler to set the new password. Every outcome reaches
 * the user through showErrorMessage, including success, which also navigates back. onStart also
 * subscribes to the handler's auth state with three callbacks, and onStop hides any progress still
 * showing. Every view access is guarded against a null view.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import kotlin.Unit;

public final class ChangePasswordPresenter extends BasePresenter implements ChangePasswordContract {

    private final ChangePasswordView view;
    private final SettingsNavigator navigator;
    private final AuthHandler authHandler;

    public ChangePasswordPresenter(ChangePasswordView view, SettingsNavigator navigator) {
        super(view);
        this.view = view;
        this.navigator = navigator;
        authHandler =  new AuthHandlerImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three callbacks run in this order: the first shows the default loading progress, the
        // second reports the update and navigates back, and the third shows the exception's
        // message, or the generic error when the exception or its message is null or empty.
        authHandler.handleAuthState(
                () -> {
                    showProgress(getString(R.string.load_default));
                    return Unit.INSTANCE;
                },
                () -> {
                    showPasswordUpdated();
                    return Unit.INSTANCE;
                },
                ex -> {
                    showError(ex != null ? ex.getMessage() : null);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void onStop() {
        hideProgress();
        super.onStop();
    }

    @Override
    public void clearNewPasswordError() {
        if (view != null && view.isEnterNewPasswordErrorEnabled())
            view.hideEnterNewPasswordError();
    }

    @Override
    public void clearReEnteredPasswordError() {
        if (view != null && view.isReEnterNewPasswordErrorEnabled())
            view.hideReEnterNewPasswordError();
    }

    @Override
    public void changePassword() {
        // A null view or null field text becomes an empty string, so validation rejects it with
        // the empty-field error instead of failing on null.
        String password = view != null? view.getEnterNewPassword() : null;
        if (password == null)
            password = "";
        String rePassword = view != null? view.getReEnterNewPassword() : null;
        if (rePassword == null)
            rePassword = "";

        // The request is sent only when the local checks pass. A failed request is shown through
        // showError, where a null or empty message falls back to the generic error text.
        boolean valid = validatePasswords(password, rePassword);
        if (valid) {
            showProgress(getString(R.string.load_default));
            authHandler.setNewPassword(password, new RequestCallback<VoidResult>() {
                @Override
                public void onRequestSuccess(VoidResult result) {
                    showPasswordUpdated();
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    showError(exception.getMessage());
                }
            });
        }
    }

    private boolean validatePasswords(String password, String rePassword) {
        // Checks run in a fixed order and stop at the first failure, so at most one error is
        // shown. With both fields empty only the first field's error appears. With "abc" and "abd"
        // both length checks pass and the mismatch warning is shown.
        if (password.length() == 0) {
            if (view != null)
                view.showEnterNewPasswordError(getString(R.string.err_incorrect_pass));
            return false;
        }
        if (rePassword.length() == 0) {
            if (view != null)
                view.showReEnterNewPasswordError(getString(R.string.err_incorrect_pass));
            return false;
        }

        if (!password.equals(rePassword)) {
            if (view != null)
                view.showWarning(getString(R.string.err_new_passwords_not_equals));
            return false;
        }

        return true;
    }

    protected void showError(String errorMessage) {
        showErrorMessage(errorMessage != null && errorMessage.length() != 0 ? errorMessage : getString(R.string.err_etc));
    }

    private void showPasswordUpdated() {
        // The success text goes through the same showErrorMessage call that errors use. Going back
        // happens only when a navigator was supplied.
        showErrorMessage(getString(R.string.msg_password_updated));
        if (navigator != null)
            navigator.navigateBack();
    }
}
