/*
 * Lets a presenter read the dialog's arguments and set its title and message text.
 */
package unnamed;

import android.os.Bundle;

public abstract interface NotificationMessageView
  extends DialogView
{
  public abstract Bundle getArgumentsBundle();

  public abstract void setDialogTitle(String paramString);

  public abstract void setMessageText(String paramString);
}
