/*
 * View contract for the update dialog: title, message, cancel button, arguments.
 */
package unnamed;

import android.os.Bundle;

public interface AppUpdateView extends DialogView {
   void setCancelButton();

   Bundle getDialogArguments();

   void setTitle(String title);

   void setMessage(String message);
}
