/*
 * Negative-button listener for the rate dialog: any click calls the presenter's dontShowAgain,
 * whatever dialog or button is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class NoThanksClickListener implements DialogInterface.OnClickListener {
   final AppRaterView presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.dontShowAgain();
   }

   NoThanksClickListener(AppRaterView presenter) {
      this.presenter = presenter;
   }
}
