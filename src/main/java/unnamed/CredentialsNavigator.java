/*
 * Adds submit and forgot-password clicks to the credential field callbacks.
 */
package unnamed;

public interface CredentialsNavigator extends CredentialsView {
    void onSubmitClicked();

    void onForgotPasswordClicked();
}
