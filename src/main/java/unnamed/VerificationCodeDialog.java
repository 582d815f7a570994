/*
 * Dialog where the user enters a verification code. onCreateDialog builds a
 * RegistrationCodePresenter for this view and inflates the code field and its layout. It wires two
 * callbacks to the presenter: every text change calls checkResendAvailable, and the confirm button
 * calls submitRegistrationCode. The presenter reads the code and shows, clears or checks the field
 * error through the VerificationCodeView methods, which rely on the fields set in onCreateDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class VerificationCodeDialog extends BaseFragmentWithPresenter implements VerificationCodeView {

    private TextInputLayout verificationCodeTextInputLayout;
    private EditText verificationCodeEditText;
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object relevantParent = getScreenConfig();

        // The navigator is null unless the screen config is a ParentEntryNavigator.
        RegistrationCodeView presenter = new RegistrationCodePresenter(this, relevantParent instanceof ParentEntryNavigator ? (ParentEntryNavigator) relevantParent : null);

        setPresenter(presenter);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reset_phone_uid, null);

        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");

        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.til_reset_phone_uid_code);

        Intrinsics.checkExpressionValueIsNotNull((Object) textInputLayout, "view.til_reset_phone_uid_code");

        verificationCodeTextInputLayout = textInputLayout;

        EditText editText = (EditText) view.findViewById(R.id.et_verification_code);

        Intrinsics.checkExpressionValueIsNotNull((Object) editText, "view.et_verification_code");

        verificationCodeEditText = editText;
        // Each creation inflates a new EditText, so the watcher is attached once per field and
        // does not pile up across recreations.
        verificationCodeEditText.addTextChangedListener(new VerificationCodeTextWatcher(presenter));

        AlertDialog.Builder dialogBuilder = DialogExtensions.withPositiveButton(new AlertDialog.Builder(getActivity()).setView(view).setTitle(R.string.title_verifying_phone_number), R.string.lbl_confirm)
                .setNegativeButton(R.string.lbl_cancel, null);

        AlertDialog alertDialog = dialogBuilder.create();

        Intrinsics.checkExpressionValueIsNotNull((Object) alertDialog, "alertDialog");

        // The confirm click is attached to the created dialog rather than to the builder, and it
        // runs ConfirmClickHandler.
        DialogExtensions.onPositiveClick(alertDialog, new ConfirmClickHandler(presenter));

        return alertDialog;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache;

        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearCache();
    }

    @Override
    public String getVerificationCode() {
        // Returns the raw text without trimming, so any surrounding spaces reach the presenter.
        return verificationCodeEditText.getText().toString();
    }

    @Override
    public void showError4(String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");

        // hasError reads this same enabled flag, so it turns true here.
        verificationCodeTextInputLayout.setErrorEnabled(true);

        verificationCodeTextInputLayout.setError(errMsg);
    }

    @Override
    public void hideError() {
        // Disabling hides the error message, and hasError then returns false.
        verificationCodeTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public boolean hasError() {
        return verificationCodeTextInputLayout.isErrorEnabled();
    }
}
