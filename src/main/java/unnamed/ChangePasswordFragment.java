/*
 * Shows a form with two new-password fields and a change button, and lets a presenter validate and
 * submit the entries. onCreateView creates the presenter with this fragment as its view and with
 * the screen navigator, but only when that navigator is a SettingsNavigator. It then inflates the
 * layout, stores both TextInputLayouts and EditTexts, and wires the listeners. Typing in either
 * field asks the presenter to clear that field's error, and the button asks it to change the
 * password. The presenter reads the texts and shows, hides or checks errors through the
 * ChangePasswordView methods, all of which need onCreateView to have run first.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordFragment extends BaseFragment implements ChangePasswordView {
   private ChangePasswordContract changePasswordPresenter;
   private TextInputLayout enterNewPasswordLayout;
   private TextInputLayout reEnterNewPasswordLayout;
   private EditText enterNewPasswordEditText;
   private EditText reEnterNewPasswordEditText;
   private HashMap viewCache;

   // Returns the presenter, failing if it has not been initialized yet
   public static final ChangePasswordContract getChangePasswordPresenter(ChangePasswordFragment fragment) {
      // Static so the anonymous listeners can reach the private field; it throws the
      // uninitialized-property exception instead of returning null.
      ChangePasswordContract presenter = fragment.changePasswordPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("changePasswordPresenter");
      }

      return presenter;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // getScreenConfig can return any ActivityNavigator; a navigator of any other type is
      // replaced by null, so the presenter then receives null.
      ActivityNavigator navigator = this.getScreenConfig();
      if (!(navigator instanceof SettingsNavigator)) {
         navigator = null;
      }

      // The presenter is created and stored before any listener is attached, because every
      // listener reads it through getChangePasswordPresenter.
      this.changePasswordPresenter = (ChangePasswordContract)(new ChangePasswordPresenter((ChangePasswordView)this, (SettingsNavigator)navigator));
      ChangePasswordContract presenter = this.changePasswordPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("changePasswordPresenter");
      }

      this.setPresenter((LifecyclePresenter)presenter);
      // attachToRoot is false: the fragment returns the view and the container attaches it.
      View view = inflater.inflate(R.layout.fragment_change_password, container, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      // If the layout lacks this id, the check fails at once with the given message rather than
      // later at first use.
      TextInputLayout enterLayout = (TextInputLayout)view.findViewById(R.id.til_enter_new_pass);
      Intrinsics.checkExpressionValueIsNotNull(enterLayout, "view.til_enter_new_pass");
      this.enterNewPasswordLayout = enterLayout;
      EditText enterEditText = (EditText)view.findViewById(R.id.et_enter_new_pass);
      // Only onTextChanged does real work here: each edit to the first field asks the presenter to
      // clear the new-password error. The other two callbacks defer to the interface's default
      // implementations.
      enterEditText.addTextChangedListener((TextWatcher)(new TextChangeListener() {
         @Override
         public void afterTextChanged(Editable s) {
            TextChangeListener.DefaultImpls.afterTextChanged(this, s);
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            ChangePasswordFragment.getChangePasswordPresenter(ChangePasswordFragment.this).clearNewPasswordError();
         }
      }));
      // This check runs only after the listener was added, so a missing view would already have
      // failed on the line above.
      Intrinsics.checkExpressionValueIsNotNull(enterEditText, "view.et_enter_new_pass.a\u2026\n            })\n        }");
      this.enterNewPasswordEditText = enterEditText;
      // Same lookup and check as for the first layout; this layout holds the error for the
      // confirmation field.
      TextInputLayout reEnterLayout = (TextInputLayout)view.findViewById(R.id.til_re_enter_new_pass);
      Intrinsics.checkExpressionValueIsNotNull(reEnterLayout, "view.til_re_enter_new_pass");
      this.reEnterNewPasswordLayout = reEnterLayout;
      EditText reEnterEditText = (EditText)view.findViewById(R.id.et_tv_re_enter_new_pass);
      // Each edit to the confirmation field clears only its own error, leaving the first field's
      // error as it is.
      reEnterEditText.addTextChangedListener((TextWatcher)(new TextChangeListener() {
         @Override
         public void afterTextChanged(Editable s) {
            TextChangeListener.DefaultImpls.afterTextChanged(this, s);
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            ChangePasswordFragment.getChangePasswordPresenter(ChangePasswordFragment.this).clearReEnteredPasswordError();
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(reEnterEditText, "view.et_tv_re_enter_new_\u2026\n            })\n        }");
      this.reEnterNewPasswordEditText = reEnterEditText;
      // The button is optional: without change_password_btn in the layout, no click listener is
      // set and the view is still returned.
      Button changePasswordButton = (Button)view.findViewById(R.id.change_password_btn);
      if (changePasswordButton != null) {
         changePasswordButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               // The presenter is expected to pull both texts through getEnterNewPassword and
               // getReEnterNewPassword rather than being handed them.
               ChangePasswordFragment.getChangePasswordPresenter(ChangePasswordFragment.this).changePassword();
            }
         }));
      }

      return view;
   }

   @Override
   public String getEnterNewPassword() {
      // Throws if called before onCreateView has stored the field.
      EditText editText = this.enterNewPasswordEditText;
      if (editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("enterNewPasswordEditText");
      }

      // Reads the current text each time it is called; nothing is cached between calls.
      return editText.getText().toString();
   }

   @Override
   public String getReEnterNewPassword() {
      EditText editText = this.reEnterNewPasswordEditText;
      if (editText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("reEnterNewPasswordEditText");
      }

      return editText.getText().toString();
   }

   @Override
   public void showEnterNewPasswordError(String errMsg) {
      Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
      TextInputLayout layout = this.enterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("enterNewPasswordTextInputLayout");
      }

      // Error display is switched on before the message is set; the field is read and checked
      // again before the second call.
      layout.setErrorEnabled(true);
      layout = this.enterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("enterNewPasswordTextInputLayout");
      }

      layout.setError((CharSequence)errMsg);
   }

   @Override
   public void showReEnterNewPasswordError(String errMsg) {
      Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
      TextInputLayout layout = this.reEnterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("reEnterNewPasswordTextInputLayout");
      }

      layout.setErrorEnabled(true);
      layout = this.reEnterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("reEnterNewPasswordTextInputLayout");
      }

      layout.setError((CharSequence)errMsg);
   }

   @Override
   public void hideEnterNewPasswordError() {
      // Only disables error mode on the layout; after this, isEnterNewPasswordErrorEnabled reports
      // false.
      TextInputLayout layout = this.enterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("enterNewPasswordTextInputLayout");
      }

      layout.setErrorEnabled(false);
   }

   @Override
   public void hideReEnterNewPasswordError() {
      // Mirror of hideEnterNewPasswordError for the confirmation field's layout.
      TextInputLayout layout = this.reEnterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("reEnterNewPasswordTextInputLayout");
      }

      layout.setErrorEnabled(false);
   }

   @Override
   public boolean isEnterNewPasswordErrorEnabled() {
      // In this class only the show and hide methods change error mode, so this reflects which of
      // them ran last on this layout.
      TextInputLayout layout = this.enterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("enterNewPasswordTextInputLayout");
      }

      return layout.isErrorEnabled();
   }

   @Override
   public boolean isReEnterNewPasswordErrorEnabled() {
      // Same query for the confirmation layout, answered independently of the first field.
      TextInputLayout layout = this.reEnterNewPasswordLayout;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("reEnterNewPasswordTextInputLayout");
      }

      return layout.isErrorEnabled();
   }

   public void clearFindViewCache() {
      // Clears viewCache only if it exists; onDestroyView calls this after the base class handles
      // view destruction.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearFindViewCache();
   }
}
