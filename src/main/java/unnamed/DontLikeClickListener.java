/*
 * Neutral-button listener for the rate dialog: any click calls the presenter's sendFeedback,
 * whatever dialog or button is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class DontLikeClickListener implements DialogInterface.OnClickListener {
   final AppRaterView presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.sendFeedback();
   }

   DontLikeClickListener(AppRaterView presenter) {
      this.presenter = presenter;
   }
}
