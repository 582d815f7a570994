/*
 * Dialog view that also accepts a message string.
 */
package unnamed;

public interface MessageDialogView extends DialogView {

    void setMessage(String message);

}
