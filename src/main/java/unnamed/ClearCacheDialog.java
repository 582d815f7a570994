/*
 * Builds a yes/no dialog about clearing the cache, backed by an app-restart presenter.
 * onCreateDialog creates the presenter with this dialog as its view and registers it with
 * setPresenter. Only a local reference is kept, and ClearCacheClickListener holds it. The yes
 * button runs restartApp through that listener; the no button gets only its label from
 * DialogExtensions.negativeButton.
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

public final class ClearCacheDialog extends BaseFragmentWithPresenter implements ClearCacheView {
   private HashMap viewCache;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AppRestartContract presenter = (AppRestartContract)(new AppRestartPresenter((ClearCacheView)this));
      this.setPresenter((LifecyclePresenter)presenter);
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.key_clear_cache_title).setMessage(R.string.msg_clear_cache);
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026R.string.msg_clear_cache)");
      // The yes button here uses the builder's own setPositiveButton listener, not
      // setPositiveAction on the built dialog, so its action exists from create() onward.
      AlertDialog alertDialog = DialogExtensions.negativeButton(builder, R.string.lbl_no).setPositiveButton(R.string.lbl_yes, (DialogInterface.OnClickListener)(new ClearCacheClickListener(presenter))).create();
      Intrinsics.checkExpressionValueIsNotNull(alertDialog, "AlertDialog.Builder(acti\u2026                .create()");
      return (Dialog)alertDialog;
   }

   @Override
   public void clearCache() {
      // Clears viewCache when present; reached from onDestroyView.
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
