/*
 * Dialog for entering a phone number and its country code. onCreateDialog creates a
 * PhoneNumberPresenter around this view and the host's navigator, registers it, binds the country
 * code field, number field and layout, and builds an AlertDialog. A click on the country code
 * field calls onPhoneAccepted, OK runs DialogDismissAction, which calls onSubmitClicked, and
 * Cancel only closes. The base class adds its number text watcher at onStart; no watcher is added
 * to the country code field here, so the presenter reads it through getCountryCode.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class PhoneNumberDialogFragment extends BasePhoneNumberFragment implements PhoneNumberView {

    /**
     * Public and unset until onCreateDialog; its getter throws while it is null.
     */
    public TextInputLayout phoneNumberLayout;
    public AutoCompleteTextView phoneNumberInput;
    /**
     * Country code field bound in onCreateDialog; setCountryCode and getCountryCode throw until
     * then.
     */
    private EditText countryCodeEditText;
    private HashMap viewCache;

    public void setPhoneNumberLayout(TextInputLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.phoneNumberLayout = layout;
    }

    @Override
    public TextInputLayout getPhoneNumberLayout() {
        TextInputLayout layout = this.phoneNumberLayout;
        if (this.phoneNumberLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberTextInputLayout");
        }

        return layout;
    }

    public void setPhoneNumberInput(AutoCompleteTextView input) {
        Intrinsics.checkParameterIsNotNull(input, "<set-?>");
        this.phoneNumberInput = input;
    }

    @Override
    public AutoCompleteTextView getPhoneNumberInput() {
        AutoCompleteTextView input = this.phoneNumberInput;
        if (this.phoneNumberInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberAutoCompleteTextView");
        }

        return input;
    }

    // Creates the presenter and builds the phone number entry dialog.
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Object host = getScreenConfig();
        // The navigator is the host only when it is a ParentEntryNavigator, otherwise null.
        PhoneConfirmView presenter = (PhoneConfirmView) (new PhoneNumberPresenter((PhoneNumberView) this, !(host instanceof ParentEntryNavigator) ? null : (ParentEntryNavigator) host));
        // Registered before the views exist; the base keeps it as a PhoneEntryView only if
        // PhoneNumberPresenter implements that type.
        this.setPresenter((LifecyclePresenter) presenter);
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View view = LayoutInflater.from((Context) getActivity())
        .inflate(R.layout.dialog_phonenumber, null);

        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EditText editText = (EditText) view.findViewById(R.id.et_country_code);
        Intrinsics.checkExpressionValueIsNotNull(editText, "view.et_country_code");
        this.countryCodeEditText = editText;
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.til_login_phone_num);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "view.til_login_phone_num");
        this.setPhoneNumberLayout(textInputLayout);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autocomplete_tv_login_phone_num);
        Intrinsics.checkExpressionValueIsNotNull(autoCompleteTextView, "view.autocomplete_tv_login_phone_num");
        this.setPhoneNumberInput(autoCompleteTextView);
        editText = this.countryCodeEditText;
        if (this.countryCodeEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countryCodeEditText");
        }

        // Clicks on the country code field reach onPhoneAccepted on the same presenter instance
        // that was registered.
        editText.setOnClickListener((View.OnClickListener) (new CountryCodeClickListener(presenter)));
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context) getActivity())).setView(view).setTitle((CharSequence) this.getString(R.string.lbl_enter_phone_number));
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026.lbl_enter_phone_number))");
        // Cancel has no listener, so it only dismisses the dialog.
        AlertDialog alertDialog = DialogExtensions.setPositiveButton(builder, R.string.lbl_ok).setNegativeButton(R.string.lbl_cancel, null).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        // The OK action is attached to the created dialog and calls onSubmitClicked on the
        // presenter.
        DialogExtensions.setPositiveButtonAction(alertDialog, (Function0) new DialogDismissAction(presenter));
        return (Dialog) alertDialog;
    }

    @Override
    public void setCountryCode(@NotNull String countryCode) {
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        EditText current = this.countryCodeEditText;
        if (this.countryCodeEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countryCodeEditText");
        }

        EditText editText = current;
        // Setting the text notifies no presenter, since this class adds no text watcher to this
        // field.
        editText.setText((CharSequence) countryCode);
    }

    @NotNull
    @Override
    public String getCountryCode() {
        EditText current = this.countryCodeEditText;
        if (this.countryCodeEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countryCodeEditText");
        }

        EditText editText = current;
        // Returns the field text as is; an empty field yields an empty string.
        return editText.getText().toString();
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // Base teardown, including its cache, runs before this class's cache is cleared.
        super.onDestroyView();
        this.clearCache();
    }
}
