/*
 * Callbacks a credentials form sends its presenter on validation and focus changes.
 */
package unnamed;

public interface CredentialsView extends LifecyclePresenter {
    void setEmailValid(boolean valid);

    void setPasswordValid(boolean valid);

    void onEmailFocusChanged();

    void onPasswordFocusChanged();
}
