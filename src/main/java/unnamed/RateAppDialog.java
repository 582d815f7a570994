/*
 * Asks the user to rate the app in an AlertDialog with three buttons, each forwarding to one
 * AppRaterPresenter method. Rate calls rateApp, the neutral button calls sendFeedback and
 * no-thanks calls dontShowAgain. onCreateDialog creates the presenter, registers it with the base
 * class, and returns the dialog without keeping a reference.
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

public final class RateAppDialog extends BaseFragmentWithPresenter implements RateAppView {
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      ActivityNavigator fragment = this.getScreenConfig();
      // The screen config serves as navigator only when it is a MainNavigator; otherwise the
      // presenter gets null.
      AppRaterView presenter = (AppRaterView)(new AppRaterPresenter((RateAppView)this, (MainNavigator)(!(fragment instanceof MainNavigator) ? null : fragment)));
      this.setPresenter((LifecyclePresenter)presenter);
      // Title, icon and message come from fixed resources; RateAppView has no setters to change
      // them.
      AlertDialog dialog = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.app_name).setIcon(R.drawable.ic_launcher).setMessage(R.string.msg_q_rate_app).setPositiveButton(R.string.btn_rate_app, (DialogInterface.OnClickListener)(new RateAppClickListener(presenter))).setNeutralButton(R.string.dont_like_btn, (DialogInterface.OnClickListener)(new DontLikeClickListener(presenter))).setNegativeButton(R.string.btn_no_thanks, (DialogInterface.OnClickListener)(new NoThanksClickListener(presenter))).create();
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
