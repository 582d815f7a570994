/*
 * Dialog shown when the kid app is outdated. onCreateDialog creates an OutdatedKidAppPresenter for
 * this view and registers it. It then builds an AlertDialog with a "remove all restrictions"
 * neutral button and an OK button, and sends the neutral click to the presenter's
 * onRemoveRestrictionsConfirmed. The presenter fills in the message through setMessage.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OutdatedKidAppDialog extends BaseFragmentWithPresenter implements MessageDialogView {
    /**
     * Assigned in onCreateDialog, so setMessage needs that method to have run first.
     */
    private AlertDialog alertDialog;
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presenter object is used both as an OutdatedKidAppView, for the confirm call, and as
        // a BasePresenter, for registration.
        OutdatedKidAppView outdatedKidAppView = new OutdatedKidAppPresenter(this);
        setPresenter((BasePresenter) outdatedKidAppView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.outdated_kid_app_title));
        alertDialog = DialogExtensions.setPositiveButton(
                DialogExtensions.setNeutralButton(builder, R.string.remove_all_restrictions),
                R.string.lbl_ok).create();

        AlertDialog dialog = alertDialog;
        // The neutral click action is attached after create(), to the built dialog and not to the
        // builder.
        DialogExtensions.setNeutralClickAction(dialog, (Function0) () -> {
            outdatedKidAppView.onRemoveRestrictionsConfirmed();
            return Unit.INSTANCE;
        });
        return dialog;
    }

    @Override
    public void setMessage(String message) {
        // AlertDialog.setMessage can update the text after the dialog is created, which lets the
        // presenter deliver the message later.
        alertDialog.setMessage(message);
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
