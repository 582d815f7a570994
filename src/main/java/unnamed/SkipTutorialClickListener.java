/*
 * Negative-button listener for the tutorial prompt: any click calls the presenter's
 * onTutorialSkipped, whatever dialog or button is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class SkipTutorialClickListener implements DialogInterface.OnClickListener {
   final TutorialView presenter;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.presenter.onTutorialSkipped();
   }

   SkipTutorialClickListener(TutorialView presenter) {
      this.presenter = presenter;
   }
}
