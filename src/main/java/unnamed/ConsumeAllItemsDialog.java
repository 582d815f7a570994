/*
 * Asks the user to confirm consuming all owned items, and on yes calls resetUserFeatures on a
 * ResetUserFeaturesPresenter. onCreateDialog creates and stores the presenter, registers it with
 * setPresenter, then builds a titled alert whose no and yes buttons come from DialogExtensions.
 * The yes behaviour is attached to the built dialog with setPositiveAction. It reads the presenter
 * through getConsumeAllItemsPresenter, so it depends on the field set earlier in onCreateDialog.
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

public final class ConsumeAllItemsDialog extends BaseFragmentWithPresenter implements ConsumeAllItemsView {
   private ResetUserFeaturesContract consumePresenter;
   private HashMap viewCache;

   // Returns the presenter, failing if it has not been initialized yet
   public static final ResetUserFeaturesContract getConsumeAllItemsPresenter(ConsumeAllItemsDialog dialog) {
      // Static so the anonymous positive action can reach the private field; it throws instead of
      // returning null before onCreateDialog has run.
      ResetUserFeaturesContract presenter = dialog.consumePresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("consumeAllItemsPresenter");
      }

      return presenter;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Set before the positive action is built, so the action's later accessor call always finds
      // a presenter.
      this.consumePresenter = (ResetUserFeaturesContract)(new ResetUserFeaturesPresenter((ConsumeAllItemsView)this));
      ResetUserFeaturesContract presenter = this.consumePresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("consumeAllItemsPresenter");
      }

      this.setPresenter((LifecyclePresenter)presenter);
      // The title and message are resolved to strings with getString before being passed to the
      // builder.
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle((CharSequence)this.getString(R.string.title_consume_all_items)).setMessage((CharSequence)this.getString(R.string.msg_proceed_consume_all_owned_items));
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026consume_all_owned_items))");
      // negativeButton is applied first, then positiveButton; the no button gets only its label,
      // and the yes action is attached below.
      AlertDialog alertDialog = DialogExtensions.positiveButton(DialogExtensions.negativeButton(builder, R.string.lbl_no), R.string.lbl_yes).create();
      Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
      // Runs after create() because setPositiveAction works on the built AlertDialog; invoke
      // returns Unit.INSTANCE for Function0.
      DialogExtensions.setPositiveAction(alertDialog, (Function0)(new Function0() {
         @Override
         public Object invoke() {
            this.invokeConfirm();
            return Unit.INSTANCE;
         }

         public final void invokeConfirm() {
            ConsumeAllItemsDialog.getConsumeAllItemsPresenter(ConsumeAllItemsDialog.this).resetUserFeatures();
         }
      }));
      return (Dialog)alertDialog;
   }

   @Override
   public void clearCache() {
      // Clears viewCache only if it exists; called from onDestroyView.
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
