/*
 * Collects a linking code and a device description in an AlertDialog run by a
 * LinkKidDevicePresenter, and tells the hosting activity when linking completes. onAttach keeps
 * the context as a MainView listener if it implements that interface. onCreateDialog inflates the
 * layout, stores both fields and their TextInputLayouts, and wires edits and the positive button
 * to the presenter. Code edits call refresh, description edits call resumeLinking, and the Link
 * button calls submitLinking. The presenter then reads the fields and shows or clears errors
 * through the LinkKidView methods, which need onCreateDialog to have run first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class LinkKidDialog extends BaseFragmentWithPresenter implements LinkKidView {
   private EditText linkingCodeEditText;
   private TextInputLayout linkingCodeLayout;
   private EditText deviceDescriptionEditText;
   private TextInputLayout deviceDescriptionLayout;
   /**
    * Null when the host context is not a MainView; notifyLinkingDone then does nothing.
    */
   private MainView listener;
   private HashMap viewCache;

   @Override
   public void onAttach(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super.onAttach(context);
      MainView mainView;
      if(!(context instanceof MainView)) {
         mainView = null;
      } else {
         mainView = (MainView)context;
      }

      this.listener = mainView;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Both watchers and the confirm action receive this same presenter instance.
      KidLinkingView presenter = (KidLinkingView)(new LinkKidDevicePresenter((LinkKidView)this));
      this.setPresenter((LifecyclePresenter)presenter);
      // Inflated with a null parent; the dialog takes the view through setView.
      View view = LayoutInflater.from((Context)this.getActivity()).inflate(R.layout.dialog_link_new_kid, null);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      TextInputLayout codeLayout = (TextInputLayout)view.findViewById(R.id.til_link_new_kid_code);
      Intrinsics.checkExpressionValueIsNotNull(codeLayout, "view.til_link_new_kid_code");
      this.linkingCodeLayout = codeLayout;
      EditText codeEditText = (EditText)view.findViewById(R.id.linking_code);
      Intrinsics.checkExpressionValueIsNotNull(codeEditText, "view.linking_code");
      this.linkingCodeEditText = codeEditText;
      TextInputLayout descriptionLayout = (TextInputLayout)view.findViewById(R.id.til_link_new_kid_device_desc);
      Intrinsics.checkExpressionValueIsNotNull(descriptionLayout, "view.til_link_new_kid_device_desc");
      this.deviceDescriptionLayout = descriptionLayout;
      EditText descriptionEditText = (EditText)view.findViewById(R.id.dev_desc_et);
      Intrinsics.checkExpressionValueIsNotNull(descriptionEditText, "view.dev_desc_et");
      this.deviceDescriptionEditText = descriptionEditText;
      EditText editText = this.linkingCodeEditText;
      if(editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeEditText");
      }

      // Watchers are added after both fields are looked up; every text change, including one made
      // with setText, reaches the presenter.
      editText.addTextChangedListener((TextWatcher)(new LinkingCodeWatcher(presenter)));
      editText = this.deviceDescriptionEditText;
      if(editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionEditText");
      }

      editText.addTextChangedListener((TextWatcher)(new DeviceDescriptionWatcher(presenter)));
      AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.title_link_kid_device).setView(view);
      Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026           .setView(view)");
      // The built dialog is not stored in a field; no method of this class reads it after it is
      // returned.
      AlertDialog dialog = DialogExtensions.withPositiveButton(builder, R.string.lbl_link).setNegativeButton(R.string.lbl_cancel, (DialogInterface.OnClickListener)null).create();
      Intrinsics.checkExpressionValueIsNotNull(dialog, "alertDialog");
      // The positive action is attached to the created dialog; the cancel button has a null
      // listener and only dismisses.
      DialogExtensions.setOnPositiveClick(dialog, (Function0)(new LinkConfirmAction(presenter)));
      return (Dialog)dialog;
   }

   @Override
   public boolean isLinkingCodeErrorShown() {
      TextInputLayout layout = this.linkingCodeLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
      }

      // Reports only whether error display is enabled on the layout, whatever the error text is.
      return layout.isErrorEnabled();
   }

   @Override
   public boolean isDeviceDescriptionValid() {
      TextInputLayout layout = this.deviceDescriptionLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionTextInputLayout");
      }

      // Returns the error-enabled flag of the description layout: true after
      // showDeviceDescriptionError, false after clearDeviceDescriptionError.
      return layout.isErrorEnabled();
   }

   @Override
   public void showDeviceDescriptionError(String errMsg) {
      Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
      TextInputLayout layout = this.deviceDescriptionLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionTextInputLayout");
      }

      // The message is set first, then error display is turned on; isDeviceDescriptionValid reads
      // that flag.
      layout.setError((CharSequence)errMsg);
      layout = this.deviceDescriptionLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionTextInputLayout");
      }

      layout.setErrorEnabled(true);
   }

   @Override
   public void clearDeviceDescriptionError() {
      TextInputLayout layout = this.deviceDescriptionLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionTextInputLayout");
      }

      // Turns error display off, which makes isDeviceDescriptionValid return false.
      layout.setErrorEnabled(false);
   }

   @Override
   public void showLinkingCodeError(String errMsg) {
      Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
      TextInputLayout layout = this.linkingCodeLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
      }

      // Same two steps as showDeviceDescriptionError: message first, then enable, after which
      // isLinkingCodeErrorShown returns true.
      layout.setError((CharSequence)errMsg);
      layout = this.linkingCodeLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
      }

      layout.setErrorEnabled(true);
   }

   @Override
   public void clearLinkingCodeError() {
      TextInputLayout layout = this.linkingCodeLayout;
      if(layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
      }

      layout.setErrorEnabled(false);
   }

   @Override
   public String getLinkingCode() {
      EditText editText = this.linkingCodeEditText;
      if(editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linkingCodeEditText");
      }

      // Returns the raw field contents without trimming; an empty field gives an empty string.
      return editText.getText().toString();
   }

   @Override
   public String getDeviceDescription() {
      EditText editText = this.deviceDescriptionEditText;
      if(editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("deviceDescriptionEditText");
      }

      // Same as getLinkingCode: untrimmed text, or an empty string when the field is blank.
      return editText.getText().toString();
   }

   @Override
   public void notifyLinkingDone() {
      MainView mainView = this.listener;
      if(mainView != null) {
         // Fires only when onAttach found a MainView host.
         mainView.onKidLinked();
      }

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
