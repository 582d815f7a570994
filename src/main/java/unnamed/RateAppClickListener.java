/*
 * Positive-button listener for the rate dialog: any click calls the presenter's rateApp, whatever
 * dialog or button is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class RateAppClickListener implements DialogInterface.OnClickListener {
   final AppRaterView presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.rateApp();
   }

   RateAppClickListener(AppRaterView presenter) {
      this.presenter = presenter;
   }
}
