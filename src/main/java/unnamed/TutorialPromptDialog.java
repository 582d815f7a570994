/*
 * Offers to show the tutorial in an AlertDialog backed by a TutorialPresenter. View calls
 * onTutorialFinished and Skip calls onTutorialSkipped, each through its own listener class. The
 * presenter gets the screen config as its navigator only when that is a MainNavigator, and null
 * otherwise. The dialog is built in onCreateDialog and returned without being stored.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialPromptDialog extends BaseFragmentWithPresenter implements TutorialPromptView {
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      ActivityNavigator fragment = this.getScreenConfig();
      TutorialView presenter = (TutorialView)(new TutorialPresenter((TutorialPromptView)this, (MainNavigator)(!(fragment instanceof MainNavigator) ? null : fragment)));
      this.setPresenter((LifecyclePresenter)presenter);
      // The message is turned into a string with getString before it is passed, while the buttons
      // take resource ids.
      AlertDialog dialog = (new AlertDialog.Builder((Context)this.getActivity())).setMessage((CharSequence)this.getString(R.string.view_tutorial_prompt)).setPositiveButton(R.string.lbl_view, (DialogInterface.OnClickListener)(new ViewTutorialClickListener(presenter))).setNegativeButton(R.string.lbl_skip, (DialogInterface.OnClickListener)(new SkipTutorialClickListener(presenter))).create();
      Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
      return (Dialog)dialog;
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }
}
