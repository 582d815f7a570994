/*
 * Asks the user to confirm sending debug logs right away, with cancel and OK buttons.
 * onCreateDialog creates a DebugLogsPresenterImpl with this dialog as its view, stores it in a
 * SettingsResetContract field and registers it with setPresenter. The OK behaviour is attached to
 * the built dialog through setPositiveAction and calls resetSettings on the presenter. It gets the
 * presenter from getSendDebugLogsPresenter, so it relies on onCreateDialog having set the field.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SendDebugLogsDialog extends BaseFragmentWithPresenter implements SendDebugLogsView {
   private SettingsResetContract presenter;
   private HashMap viewCache;

   // Returns the presenter, failing if it has not been initialized yet
   public static final SettingsResetContract getSendDebugLogsPresenter(SendDebugLogsDialog dialog) {
      // Static so the anonymous positive action can read the private field; it throws the
      // uninitialized-property exception before onCreateDialog runs.
      SettingsResetContract presenter = dialog.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sendDebugLogsPresenter");
      }

      return presenter;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      this.presenter = (SettingsResetContract)(new DebugLogsPresenterImpl((SendDebugLogsView)this));
      SettingsResetContract logsPresenter = this.presenter;
      if (logsPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sendDebugLogsPresenter");
      }

      this.setPresenter((LifecyclePresenter)logsPresenter);
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setMessage(R.string.send_debug_logs_imm_alert);
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026end_debug_logs_imm_alert)");
      // Cancel is added first, then OK; only OK gets an action, and that happens after create().
      AlertDialog alertDialog = DialogExtensions.positiveButton(DialogExtensions.negativeButton(builder, R.string.lbl_cancel), R.string.lbl_ok).create();
      Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
      DialogExtensions.setPositiveAction(alertDialog, (Function0)(new Function0() {
         @Override
         public Object invoke() {
            this.invokeConfirm();
            return Unit.INSTANCE;
         }

         public final void invokeConfirm() {
            SendDebugLogsDialog.getSendDebugLogsPresenter(SendDebugLogsDialog.this).resetSettings();
         }
      }));
      return (Dialog)alertDialog;
   }

   @Override
   public void clearCache() {
      // Clears viewCache only if it exists; reached from onDestroyView.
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
