/*
 * Contract the code presenter uses to read the entered code and to show, clear or check its error.
 */
package unnamed;

public interface VerificationCodeView extends DialogView {

    void hideError();

    boolean hasError();

    void showError4(String errMsg);

    String getVerificationCode();
}
