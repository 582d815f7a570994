/*
 * Dialog button listener that asks an app-restart presenter to restart the app, whichever dialog
 * or button fired it.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
   final AppRestartContract presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.restartApp();
   }

   ClearCacheClickListener(AppRestartContract presenter) {
      this.presenter = presenter;
   }
}
