/*
 * Dialog view with a title, a message and access to its arguments.
 */
package unnamed;

import android.os.Bundle;

public interface TitledMessageView extends DialogView {
    void setTitle(String title);

    void setMessage(String message);

    /**
     * The presenter reads its input parameters from this Bundle.
     */
    Bundle getDialogArguments();
}
