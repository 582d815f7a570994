/*
 * Presents a non-cancelable dialog with one text field for editing a device description, backed by
 * a DeviceNamePresenter. onCreateDialog creates and registers the presenter, inflates the input
 * layout, and sends each text change to the presenter's confirmEdit and the confirm button to
 * saveDeviceName. The presenter works through the DescriptionDialogView methods here: it reads and
 * writes the field, and it shows, clears or checks an inline error on the TextInputLayout.
 * onSaveRequested passes the save on to the host activity when the host implements
 * DeviceFragmentListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DescriptionDialogFragment extends BaseFragmentWithPresenter implements DescriptionDialogView {
   private DeviceFragmentListener listener;
   private EditText descriptionEditText;
   private TextInputLayout inputLayout;
   private HashMap viewCache;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A host that is not a DeviceFragmentListener leaves this null, and onSaveRequested then
      // does nothing.
      this.listener = context instanceof DeviceFragmentListener ? (DeviceFragmentListener) context : null;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      final DeviceNameActions actions = new DeviceNamePresenter(this);
      this.setPresenter((LifecyclePresenter) actions);
      View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_base_data_input, null);
      this.inputLayout = (TextInputLayout) view.findViewById(R.id.til_base_input_dialog);
      this.descriptionEditText = (EditText) view.findViewById(R.id.et_base_input_dialog);
      this.descriptionEditText.addTextChangedListener(new TextChangeListener() {
         @Override
         public void afterTextChanged(Editable editable) {
            TextChangeListener.DefaultImpls.afterTextChanged(this, editable);
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            TextChangeListener.DefaultImpls.beforeTextChanged(this, sequence, start, count, after);
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Every keystroke or paste lands here, and so does setText from setDescriptionText, so
            // the presenter re-checks the text on each change.
            actions.confirmEdit();
         }
      });
      // setCancelable(false) stops back presses and outside touches from dismissing the dialog, so
      // it closes only through its buttons or through code.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setView(view).setCancelable(false)
              .setTitle(R.string.title_change_device_description);
      AlertDialog alertDialog = DialogExtensions.withConfirmButton(builder, R.string.lbl_confirm)
              .setNegativeButton(R.string.lbl_cancel, null).create();
      DialogExtensions.setConfirmAction(alertDialog, new Function0<Unit>() {
         @Override
         public Unit invoke() {
            actions.saveDeviceName();
            return Unit.INSTANCE;
         }
      });
      return alertDialog;
   }

   @Override
   public String getDescriptionText() {
      // Reads the field built in onCreateDialog; this method and the other view methods need
      // onCreateDialog to have run first.
      return this.descriptionEditText.getText().toString();
   }

   @Override
   public void showError(String errMsg) {
      this.inputLayout.setErrorEnabled(true);
      this.inputLayout.setError(errMsg);
   }

   @Override
   public void clearError() {
      this.inputLayout.setErrorEnabled(false);
   }

   @Override
   public boolean hasError() {
      // The error state is the layout's error-enabled flag and not the message, so clearError
      // alone makes this false.
      return this.inputLayout.isErrorEnabled();
   }

   @Override
   public void onSaveRequested() {
      DeviceFragmentListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onDescriptionChanged();
      }
   }

   @Override
   public void setDescriptionText(String description) {
      this.descriptionEditText.setText(description);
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
      this.clearCache();
   }
}
