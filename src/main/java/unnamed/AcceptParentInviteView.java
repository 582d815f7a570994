/*
 * Lets a presenter read the entered code and show or clear its error.
 */
package unnamed;

public interface AcceptParentInviteView extends DialogView {
    boolean isLinkingCodeErrorShown();

    void showError(String errMsg);

    void clearError();

    String getLinkingCode();
}
