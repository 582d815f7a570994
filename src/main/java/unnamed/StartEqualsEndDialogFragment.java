/*
 * Shows a plain AlertDialog with the start-time-equals-end-time message and an OK button added
 * through DialogExtensions.addPositiveButton. It inflates no view of its own and sets no
 * presenter; a new dialog is built each time onCreateDialog runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class StartEqualsEndDialogFragment extends BaseFragmentWithPresenter {
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context) this.getActivity())).setMessage(R.string.msg_start_time_equals_end_time);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026art_time_equals_end_time)");
        AlertDialog dialog = DialogExtensions.addPositiveButton(builder, R.string.lbl_ok).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
        return (Dialog) dialog;
    }

    @Override
    public void clearCache() {
        // Empties viewCache only when it exists.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

}
