/*
 * Dialog that shows a phone number with its country code for confirmation. onCreateDialog builds a
 * PhoneNumberVerificationPresenter around this view and the host's navigator, registers it,
 * inflates the dialog layout and binds the country code text, number field and layout. It then
 * builds an AlertDialog whose confirm button runs ConfirmDialogAction, which calls
 * onSubmitClicked, while cancel only closes. The base class attaches its text watcher at onStart,
 * after these views exist; the view accessors throw before onCreateDialog has run.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ConfirmPhoneNumberDialogFragment extends BasePhoneNumberFragment implements BasePhoneInputView {
    /**
     * Public and unset until onCreateDialog; getPhoneNumberLayout throws
     * UninitializedPropertyAccessException while it is null.
     */
    public TextInputLayout phoneNumberLayout;
    public AutoCompleteTextView phoneNumberInput;
    private TextView countryCodeTextView;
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

    // Creates the presenter and builds the phone number confirmation dialog.
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Object host = getScreenConfig();
        // The navigator is the host only when the host is a ParentEntryNavigator, otherwise null.
        PhoneSubmitView presenter = (PhoneSubmitView) (new PhoneNumberVerificationPresenter((BasePhoneInputView) this, (ParentEntryNavigator) (!(host instanceof ParentEntryNavigator) ? null : (ParentEntryNavigator) host)));
        // Registered before any view exists; the base keeps it as a PhoneEntryView only if it
        // implements that type.
        this.setPresenter((LifecyclePresenter) presenter);
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View view = LayoutInflater.from((Context) getActivity())
        .inflate(R.layout.dialog_confirm_phone_number, null);

        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView textView = (TextView) view
        .findViewById(R.id.tv_confirm_phone_country_code);

        Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_confirm_phone_country_code");
        this.countryCodeTextView = textView;
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view
        .findViewById(R.id.et_confirm_phone_number);

        Intrinsics.checkExpressionValueIsNotNull(autoCompleteTextView, "view.et_confirm_phone_number");
        this.setPhoneNumberInput(autoCompleteTextView);
        TextInputLayout layout = (TextInputLayout) view
        .findViewById(R.id.til_confirmed_phone_number);

        Intrinsics.checkExpressionValueIsNotNull(layout, "view.til_confirmed_phone_number");
        this.setPhoneNumberLayout(layout);
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context) getActivity())).setView(view).setTitle((CharSequence) this.getString(R.string.title_verifying_phone_number));
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026_verifying_phone_number))");
        // A null listener on cancel means that button only dismisses the dialog.
        AlertDialog alertDialog = DialogExtensions.setPositiveButton(builder, R.string.lbl_confirm).setNegativeButton(R.string.lbl_cancel, null).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        // The confirm action is attached to the created dialog and holds the same presenter
        // instance that was registered.
        DialogExtensions.setPositiveButtonAction(alertDialog, (Function0) (new ConfirmDialogAction(presenter)));
        return (Dialog) alertDialog;
    }

    @Override
    public void setCountryCode(@NotNull String countryCode) {
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        TextView current = this.countryCodeTextView;
        // Throws when called before onCreateDialog has bound the country code view.
        if (this.countryCodeTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("countryCodeTextView");
        }

        TextView textView = current;
        textView.setText((CharSequence) countryCode);
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // The base teardown clears the base cache first; this class then clears its own.
        super.onDestroyView();
        this.clearCache();
    }
}
