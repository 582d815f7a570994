/*
 * Positive-button listener for the tutorial prompt: any click calls the presenter's
 * onTutorialFinished, whatever dialog or button is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class ViewTutorialClickListener implements DialogInterface.OnClickListener {
   final TutorialView presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.onTutorialFinished();
   }

   ViewTutorialClickListener(TutorialView presenter) {
      this.presenter = presenter;
   }
}
