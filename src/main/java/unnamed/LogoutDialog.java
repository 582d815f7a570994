/*
 * Builds the logout confirmation dialog with cancel and logout buttons, backed by a
 * LogoutPresenterImpl. onCreateDialog gives the presenter this dialog as its view, plus the screen
 * navigator when it is a SettingsNavigator, and registers it with setPresenter. It then builds the
 * alert and attaches LogoutConfirmAction as the positive action on the created dialog, so
 * confirming calls logout.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class LogoutDialog extends BaseFragmentWithPresenter implements LogoutView {
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // A navigator of any other type becomes null before it reaches the presenter.
      ActivityNavigator navigator = this.getScreenConfig();
      if (!(navigator instanceof SettingsNavigator)) {
         navigator = null;
      }

      LogoutPresenter presenter = (LogoutPresenter)(new LogoutPresenterImpl((LogoutView)this, (SettingsNavigator)navigator));
      this.setPresenter((LifecyclePresenter)presenter);
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.lbl_logout).setMessage(R.string.msg_logout);
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026sage(R.string.msg_logout)");
      AlertDialog alertDialog = DialogExtensions.positiveButton(DialogExtensions.negativeButton(builder, R.string.lbl_cancel), R.string.lbl_logout).create();
      Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
      DialogExtensions.setPositiveAction(alertDialog, (Function0)(new LogoutConfirmAction(presenter)));
      return (Dialog)alertDialog;
   }

   @Override
   public void clearCache() {
      // Clears viewCache when present; called from onDestroyView after the base class runs.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }
}
