/*
 * Builds the confirmation dialog for turning on debug mode and passes its buttons through to a
 * debug-mode presenter. onCreateDialog creates the presenter with this dialog as its view,
 * registers it with setPresenter, then builds the alert. The cancel button calls
 * notifyDeviceChanged and the positive action calls activateDebugMode. Both handlers reach the
 * presenter through getActivateDebugModePresenter, so they need onCreateDialog to have stored it
 * first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivateDebugModeDialog extends BaseFragmentWithPresenter implements ActivateDebugModeView {
   private DebugModeContract presenter;
   private HashMap viewCache;

   // Returns the presenter, failing if it has not been initialized yet
   public static final DebugModeContract getActivateDebugModePresenter(ActivateDebugModeDialog dialog) {
      // Static so the anonymous handlers below can reach the private field; the exception it
      // raises names activateDebugModePresenter.
      DebugModeContract presenter = dialog.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("activateDebugModePresenter");
      }

      return presenter;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The field is set before any click handler exists, so every later accessor call from those
      // handlers finds it.
      this.presenter = (DebugModeContract)(new DebugModePresenter((ActivateDebugModeView)this));
      DebugModeContract debugPresenter = this.presenter;
      if (debugPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("activateDebugModePresenter");
      }

      // Hands the presenter to the base class as a LifecyclePresenter.
      this.setPresenter((LifecyclePresenter)debugPresenter);
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setMessage(R.string.debug_mode_dialog_msg);
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026ng.debug_mode_dialog_msg)");
      // positiveButton from DialogExtensions only adds the activate label; that button's behaviour
      // is attached after create(). Pressing cancel calls notifyDeviceChanged on the presenter.
      AlertDialog alertDialog = DialogExtensions.positiveButton(builder, R.string.lbl_activate).setNegativeButton(R.string.lbl_cancel, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            ActivateDebugModeDialog.getActivateDebugModePresenter(ActivateDebugModeDialog.this).notifyDeviceChanged();
         }
      })).create();
      Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
      // setPositiveAction takes the built AlertDialog, so it has to come after create(); invoke
      // returns Unit.INSTANCE because Function0 requires a return value.
      DialogExtensions.setPositiveAction(alertDialog, (Function0)(new Function0() {
         @Override
         public Object invoke() {
            this.invokeConfirm();
            return Unit.INSTANCE;
         }

         public final void invokeConfirm() {
            ActivateDebugModeDialog.getActivateDebugModePresenter(ActivateDebugModeDialog.this).activateDebugMode();
         }
      }));
      return (Dialog)alertDialog;
   }

   @Override
   public void clearCache() {
      // Empties viewCache only when one has been created; onDestroyView calls this after
      // super.onDestroyView.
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
