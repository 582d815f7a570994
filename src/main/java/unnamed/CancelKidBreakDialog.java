/*
 * Shows a yes/no dialog for cancelling a kid break. onCreateDialog creates a CancelBreakPresenter,
 * stores the message TextView and the built AlertDialog, and routes Yes to
 * presenter.onAcknowledge() through CancelKidBreakConfirmAction. No only closes the dialog.
 * onPositiveClick navigates back through the base fragment's listener when one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CancelKidBreakDialog extends MessageDialogFragment implements CancelKidBreakView {
  /**
   * Read through getMessageView, which throws until onCreateDialog assigns it; its exception
   * message names dialogMessageTextView.
   */
  public TextView cancelMessageTextView;
  public AlertDialog alertDialog;

  public void setAlertDialog(AlertDialog alertDialog) {
    Intrinsics.checkParameterIsNotNull(alertDialog, "<set-?>");
    this.alertDialog = alertDialog;
  }

  @Override
  public AlertDialog getAlertDialog() {
    AlertDialog alertDialog = this.alertDialog;
    if (alertDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
    }
    return alertDialog;
  }

  private HashMap viewCache;

  public void setCancelMessageTextView(TextView cancelMessageTextView) {
    Intrinsics.checkParameterIsNotNull(cancelMessageTextView, "<set-?>");
    this.cancelMessageTextView = cancelMessageTextView;
  }

  @Override
  public TextView getMessageView() {
    TextView textView = this.cancelMessageTextView;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dialogMessageTextView");
    }
    return textView;
  }

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    // Created before the view so the confirm action below captures this same instance.
    CancelBreakPresenter presenter = new CancelBreakPresenter(this);
    setPresenter(presenter);
    // Inflated with a null parent because the dialog hosts the view.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_cancel_kid_break, null);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    TextView cancelMessageTextView = view.findViewById(R.id.tv_cancel_kid_break_message);
    Intrinsics.checkExpressionValueIsNotNull(cancelMessageTextView, "view.tv_cancel_kid_break_message");
    setCancelMessageTextView(cancelMessageTextView);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
    Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026           .setView(view)");
    AlertDialog dialog = DialogExtensions.setPositiveButton(builder, R.string.lbl_yes).setNegativeButton((CharSequence) getString(R.string.lbl_no), null).create();
    Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
    // Stored before getAlertDialog is called on the next line, which would throw while the field
    // is null.
    setAlertDialog(dialog);
    DialogExtensions.setOnPositiveClick(getAlertDialog(), (Function0) (new CancelKidBreakConfirmAction(presenter)));
    return (Dialog)getAlertDialog();
  }

  @Override
  public void onPositiveClick() {
    // Nothing happens when the base fragment has no listener.
    DeviceControlListener listener = getListener();
    if (listener != null) {
      listener.navigateBack();
    }
  }

  @Override
  public void clearCache() {
    // Does nothing while viewCache is null.
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    // The cache is cleared only after the base class has torn down the view.
    super.onDestroyView();
    this.clearCache();
  }
}
