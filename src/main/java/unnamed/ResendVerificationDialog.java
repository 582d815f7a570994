/*
 * Confirmation dialog that offers to resend a verification link. onCreateDialog creates a
 * ResendVerificationPresenter bound to this view, registers it with the base class and builds an
 * AlertDialog with a send button and a cancel button. The send click is attached after create
 * through DialogExtensions.onPositiveClick and calls the presenter's refresh. Cancel has no
 * listener, so it only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ResendVerificationDialog extends BaseFragmentWithPresenter implements ResendVerificationView {

    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new presenter is built each time the dialog is created, including after recreation.
        ServiceAgreementView presenter = new ResendVerificationPresenter(this);

        setPresenter(presenter);

        AlertDialog.Builder dialogBuilder = DialogExtensions.withPositiveButton(new AlertDialog.Builder(getActivity()).setMessage(R.string.lbl_resend_verification), R.string.lbl_send_link)
                .setNegativeButton(R.string.lbl_cancel, null);

        AlertDialog alertDialog = dialogBuilder.create();

        Intrinsics.checkExpressionValueIsNotNull((Object) alertDialog, "alertDialog");

        DialogExtensions.onPositiveClick(alertDialog, new ResendClickAction(presenter));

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
}
