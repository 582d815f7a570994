/*
 * Validates email and password input and shows or clears an error for each field on an InputView.
 * checkEmail and checkPassword build a FieldValidationResult holding a validity flag and a string
 * resource id. showFieldError either clears that field's error or shows the resolved message.
 * Subclasses call validateCredentials before a submit, and the view reports validity and focus
 * changes through the CredentialsView callbacks. The view may be null, and every access checks it
 * first.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

public class CredentialsPresenter extends BasePresenter implements CredentialsView {
    /**
     * May be null; every use in this class checks it before calling the view.
     */
    private InputView inputView;

    public enum FieldType {
        EMAIL,
        PASSWORD
    }

    public CredentialsPresenter(InputView inputView) {
        super((BaseView) inputView);
        this.inputView = inputView;
    }

    @Override
    public void onEmailFocusChanged() {
        InputView view = this.inputView;
        // Focus changes clear an error only when one is shown, so valid fields are left alone.
        if (view != null ? view.hasEmailError() : false) {
            InputView currentView = this.inputView;
            if (currentView != null) {
                currentView.clearEmailError();
            }
        }
    }

    @Override
    public void onPasswordFocusChanged() {
        InputView view = this.inputView;
        if (view != null ? view.hasPasswordError() : false) {
            InputView currentView = this.inputView;
            if (currentView != null) {
                currentView.clearPasswordError();
            }
        }
    }

    @Override
    public void setEmailValid(boolean valid) {
        if (!valid) {
            InputView view = this.inputView;
            // The current text is checked again to pick a message; if that check passes, the error
            // is cleared instead of shown.
            showFieldError(checkEmail(view != null ? view.getEmail() : null), FieldType.EMAIL);
            return;
        }
        InputView view = this.inputView;
        if (view != null) {
            view.clearEmailError();
        }
    }

    @Override
    public void setPasswordValid(boolean valid) {
        if (!valid) {
            InputView view = this.inputView;
            showFieldError(checkPassword(view != null ? view.getPassword() : null), FieldType.PASSWORD);
            return;
        }
        InputView view = this.inputView;
        if (view != null) {
            view.clearPasswordError();
        }
    }

    protected final boolean validateCredentials(String email, String password) {
        // The && stops early, so for an empty email only the email error appears and the password
        // is neither checked nor marked.
        return validateEmail(email) && validatePassword(password);
    }

    protected final boolean validateEmail(String email) {
        FieldValidationResult checkEmail = checkEmail(email);
        if (!checkEmail.isValid()) {
            showFieldError(checkEmail, FieldType.EMAIL);
            return false;
        }
        return true;
    }

    private final boolean validatePassword(String password) {
        FieldValidationResult checkPassword = checkPassword(password);
        if (!checkPassword.isValid()) {
            showFieldError(checkPassword, FieldType.PASSWORD);
            return false;
        }
        return true;
    }

    /**
     * Shows the message for an invalid result and clears the error for a valid one, so one call
     * covers both outcomes.
     */
    private final void showFieldError(FieldValidationResult fieldValidationResult, FieldType fieldType) {
        if (fieldValidationResult.isValid()) {
            clearFieldError(fieldType);
        } else {
            // The error id is a string resource that getString resolves.
            showFieldError(fieldType, fieldValidationResult.getErrorMessageId());
        }
    }

    private final void showFieldError(FieldType fieldType, int errorMessageId) {
        switch (fieldType) {
            case EMAIL: {
                InputView view = this.inputView;
                if (view != null) {
                    view.showEmailError(getString(errorMessageId));
                }
                break;
            }
            case PASSWORD: {
                InputView view = this.inputView;
                if (view != null) {
                    view.showPasswordError(getString(errorMessageId));
                }
                break;
            }
            default:
                break;
        }
    }

    private final void clearFieldError(FieldType fieldType) {
        switch (fieldType) {
            case EMAIL: {
                InputView view = this.inputView;
                if (view != null) {
                    view.clearEmailError();
                }
                break;
            }
            case PASSWORD: {
                InputView view = this.inputView;
                if (view != null) {
                    view.clearPasswordError();
                }
                break;
            }
            default:
                break;
        }
    }

    private final FieldValidationResult checkEmail(String email) {
        // Null or empty gives err_incorrect_email; a non-empty string that
        // PhoneNumberHelper.isValidEmail rejects gives err_invalid_email; anything else is valid
        // with id 0.
        return (email == null || email.length() == 0) ? new FieldValidationResult(false, R.string.err_incorrect_email) : !PhoneNumberHelper.isValidEmail(email) ? new FieldValidationResult(false, R.string.err_invalid_email) : new FieldValidationResult(true, 0, 2, null);
    }

    private final FieldValidationResult checkPassword(String password) {
        // Only emptiness is tested, so any non-empty password, even a single space, passes.
        return (password == null || password.length() == 0) ? new FieldValidationResult(false, R.string.err_incorrect_pass) : new FieldValidationResult(true, 0, 2, null);
    }
}
