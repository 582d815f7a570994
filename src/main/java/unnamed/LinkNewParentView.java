/*
 * Lets a presenter push a linking code into the dialog.
 */
package unnamed;

public interface LinkNewParentView extends DialogView {
    void setLinkingCode(String linkingCode);
}
