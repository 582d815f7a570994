/*
 * Builds a one-button alert dialog whose title and message say support for Android 10 is
 * available. The dialog is created fresh in onCreateDialog, and clearCache runs after the view is
 * torn down.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

/**
 * Dialog telling that support for Android 10 is available.
 */
public final class Android10SupportDialog extends BaseDialogFragment {
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_dialog_support_for_android_10_available)
                .setMessage(R.string.msg_dialog_support_for_android_10_available);
        // DialogExtensions adds the OK button to the builder before create() turns it into the
        // dialog that the fragment shows.
        return DialogExtensions.setPositiveButton(builder, R.string.lbl_ok).create();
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
        // Runs after the superclass teardown, so any cached views are dropped only once the
        // fragment's view is gone.
        clearCache();
    }
}
