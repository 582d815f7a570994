/*
 * Runs the yes/no dialog that starts a kid break. onCreateDialog first creates a
 * BreakActivationPresenterImpl bound to this fragment. It then inflates the layout and stores the
 * message text, the input layout, the label and the edit text. It attaches a text watcher and the
 * confirm action, both holding that one presenter, and builds the AlertDialog. The view fields are
 * filled only in onCreateDialog, so every view method throws UninitializedPropertyAccessException
 * if it is called before that.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Confirmation dialog for starting a kid break, with an optional message for the kid. The
 * presenter created in onCreateDialog drives every view method below.
 */
public final class ActivateKidBreakDialog extends MessageDialogFragment implements ActivateKidBreakView {

  /**
   * Public, but read through getAlertDialog, which throws while the field is still null.
   */
  public AlertDialog alertDialog;

  public void setAlertDialog(AlertDialog alertDialog) {
    Intrinsics.checkParameterIsNotNull(alertDialog, "<set-?>");
    this.alertDialog = alertDialog;
  }

  /**
   * Returns the dialog stored by setAlertDialog. onCreateDialog must have run first, otherwise the null branch
   * is taken.
   */
  @Override
  public AlertDialog getAlertDialog() {
    AlertDialog alertDialog = this.alertDialog;
    if (alertDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
    }
    return alertDialog;
  }
  /**
   * Holds the TextView returned by getMessageView and is assigned once in onCreateDialog.
   */
  public TextView dialogMessageTextView;

  public void setDialogMessageTextView(TextView dialogMessageTextView) {
    Intrinsics.checkParameterIsNotNull(dialogMessageTextView, "<set-?>");
    this.dialogMessageTextView = dialogMessageTextView;
  }

  @Override
  public TextView getMessageView() {
    TextView textView = this.dialogMessageTextView;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dialogMessageTextView");
    }
    return textView;
  }

  /**
   * These three fields come from the inflated layout in onCreateDialog and stay null until then.
   */
  private TextInputLayout customMessageTextInputLayout;
  private TextView customMessageLabelTextView;
  private EditText customMessageEditText;
  /**
   * clearCache empties this map only when it is non-null; while it is null, clearing does nothing.
   */
  private HashMap viewCache;

  @Override
  public Dialog onCreateDialog(Bundle bundle) {
    // The presenter is created first so the text watcher and the confirm action below capture the
    // same instance.
    BreakActivationPresenter activatePresenter = new BreakActivationPresenterImpl(this);
    setPresenter(activatePresenter);
    // Inflated with a null parent because the dialog hosts the view, not a container.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_activate_kid_break, null);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    TextView dialogMessageTextView = view.findViewById(R.id.tv_activate_kid_break_message);
    Intrinsics.checkExpressionValueIsNotNull(dialogMessageTextView, "view.tv_activate_kid_break_message");
    setDialogMessageTextView(dialogMessageTextView);
    TextInputLayout customMessageForKidTextInputLayout = view.findViewById(R.id.til_activate_kid_break_message_for_kid);
    Intrinsics.checkExpressionValueIsNotNull(customMessageForKidTextInputLayout, "view.til_activate_kid_break_message_for_kid");
    customMessageTextInputLayout = customMessageForKidTextInputLayout;
    TextView tv_activate_kid_break_label = view.findViewById(R.id.tv_activate_kid_break_label);
    Intrinsics.checkExpressionValueIsNotNull(tv_activate_kid_break_label, "view.tv_activate_kid_break_label");
    customMessageLabelTextView = tv_activate_kid_break_label;
    View findViewById = view.findViewById(R.id.et_activate_kid_break_message_for_kid);
    Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.et_activate_kid_break_message_for_kid");
    customMessageEditText = (EditText) findViewById;
    EditText editText = customMessageEditText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
    }
    // Every edit of the message reaches the presenter through this watcher, including programmatic
    // ones from setCustomMessage.
    editText.addTextChangedListener(new KidMessageTextWatcher(activatePresenter));

    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity()).setView(view);
    Intrinsics.checkExpressionValueIsNotNull((Object) builder1, "AlertDialog.Builder(acti\u2026           .setView(view)");
    // The No button has no listener, so it only closes the dialog.
    AlertDialog dialog = DialogExtensions.setPositiveButton(builder1, R.string.lbl_yes).setNegativeButton(R.string.lbl_no, null).create();
    Intrinsics.checkExpressionValueIsNotNull((Object) dialog, "AlertDialog.Builder(acti\u2026                .create()");
    // Must be stored before the next line, because getAlertDialog throws while the field is null.
    setAlertDialog(dialog);
    // Confirming calls presenter.onActivate() through ActivateKidBreakConfirmAction.
    DialogExtensions.setOnPositiveClick(getAlertDialog(), (Function0) (new ActivateKidBreakConfirmAction(activatePresenter)));
    return (Dialog)getAlertDialog();
  }

  @Override
  public String getCustomMessage() {
    EditText editText = customMessageEditText;
    if (editText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
    }
    // An empty field gives an empty string, not null.
    return editText.getText().toString();
  }

  @Override
  public void onPositiveClick() {
    // The listener comes from the base fragment; when there is none, the click does nothing.
    DeviceControlListener listener = getListener();
    if (listener != null) {
      listener.navigateBack();
    }
  }

  @Override
  public void hideCustomMessage() {
    EditText customMessageEditText = this.customMessageEditText;
    if (customMessageEditText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
    }
    // Only the edit text is hidden; its TextInputLayout and its label keep their visibility.
    customMessageEditText.setVisibility(View.GONE);
  }

  @Override
  public void clearCustomLabelDrawables() {
    TextView customMessageLabelTextView = this.customMessageLabelTextView;
    if (customMessageLabelTextView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidLabelTextView");
    }
    // Resource id 0 on all four sides removes the start, top, end and bottom drawables.
    customMessageLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
  }

  @Override
  public void showCustomMessageError(String errMsg) {
    Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
    TextInputLayout customMessageTextInputLayout = this.customMessageTextInputLayout;
    if (customMessageTextInputLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
    }
    // Turning error display on first keeps isCustomMessageErrorShown true after this call.
    customMessageTextInputLayout.setErrorEnabled(true);
    TextInputLayout customMessageTextInputLayout2 = this.customMessageTextInputLayout;
    if (customMessageTextInputLayout2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
    }
    customMessageTextInputLayout2.setError((CharSequence) errMsg);
  }

  @Override
  public void hideCustomMessageError() {
    TextInputLayout customMessageTextInputLayout = this.customMessageTextInputLayout;
    if (customMessageTextInputLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
    }
    // Turning error display off also hides the error text, and isCustomMessageErrorShown then
    // returns false.
    customMessageTextInputLayout.setErrorEnabled(false);
  }

  @Override
  public void setCustomMessage(String message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    EditText customMessageEditText = this.customMessageEditText;
    if (customMessageEditText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidEditText");
    }
    // setText fires the text watcher, so the presenter's onDismissRequested runs for this change
    // as well.
    customMessageEditText.setText((CharSequence) message);
  }

  @Override
  public boolean isCustomMessageErrorShown() {
    TextInputLayout customMessageTextInputLayout = this.customMessageTextInputLayout;
    if (customMessageTextInputLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("customMessageForKidTextInputLayout");
    }
    // Reports the enabled flag toggled by the two methods above, not whether any error text is
    // set.
    return customMessageTextInputLayout.isErrorEnabled();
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
    // The cache is emptied after the base class has torn down the view.
    this.clearCache();
  }
}
