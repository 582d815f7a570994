/*
 * Shows a yes/cancel confirmation dialog for clearing notifications and passes the confirmed
 * result to the host activity. onAttach keeps the host as a ClearNotificationsListener when it
 * implements that interface. onCreateDialog builds a DeletingPresenter over this view, registers
 * it through setPresenter, and wires the yes button to its confirmDelete. onClearConfirmed then
 * forwards to the kept listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

public final class ClearNotificationsDialogFragment extends BaseFragmentWithPresenter implements ClearNotificationsView {
   private ClearNotificationsListener listener;
   private HashMap viewCache;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that does not implement the interface leaves listener null, and confirmations are
      // then dropped without any effect.
      this.listener = context instanceof ClearNotificationsListener ? (ClearNotificationsListener) context : null;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      final DeleteConfirmView presenter = new DeletingPresenter(this);
      this.setPresenter((LifecyclePresenter) presenter);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
              .setTitle(R.string.clear_notifications)
              .setMessage(R.string.are_you_sure)
              .setPositiveButton(R.string.lbl_yes, new DialogInterface.OnClickListener() {
                 @Override
                 public final void onClick(DialogInterface dialog, int which) {
                    presenter.confirmDelete();
                 }
              });
      // DialogExtensions adds the cancel button, so only the yes button reaches the presenter.
      AlertDialog dialog = DialogExtensions.withCancelButton(builder, R.string.lbl_cancel).create();
      return dialog;
   }

   @Override
   public void onClearConfirmed() {
      ClearNotificationsListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onNotificationsCleared();
      }
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the base teardown; clearCache empties viewCache only when it exists.
      this.clearCache();
   }

   public ClearNotificationsDialogFragment() {
   }
}
