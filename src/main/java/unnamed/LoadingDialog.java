/*
 * Dialog that cannot be cancelled and shows a progress message. The message comes from the
 * "progress_message" argument set by FACTORY.newInstance. When that argument or the whole Bundle
 * is missing, it falls back to the default loading string. onCreateDialog inflates the layout,
 * fills in the text and wraps the view in an AlertDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadingDialog extends BaseFragmentWithPresenter {

    private TextView progressMessageTextView;
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because the AlertDialog supplies the parent, so layout parameters on
        // the layout's root element are ignored.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);

        // Blocks dismissal by the back button and by touching outside, so the dialog stays until
        // code dismisses it.
        setCancelable(false);

        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");

        TextView textView = (TextView) view.findViewById(R.id.tv_loading_dialog_message);

        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.tv_loading_dialog_message");

        progressMessageTextView = textView;

        TextView tv = progressMessageTextView;

        CharSequence it = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            it = arguments.getString("progress_message");
        }

        // Covers a missing key and also a dialog created with the plain constructor, which has no
        // arguments.
        if (it == null) {
            it = getString(R.string.load_default);
        }

        tv.setText((CharSequence) it);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();

        Intrinsics.checkExpressionValueIsNotNull((Object) alertDialog, "AlertDialog.Builder(acti\u2026y).setView(view).create()");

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

    /**
     * Holds newInstance and is reached through FACTORY; the marker constructor only calls the
     * private one.
     */
    public static final class LoadingDialogFactory {

        private LoadingDialogFactory() {}

        public LoadingDialogFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final LoadingDialog newInstance(String progressMessage) {
            Intrinsics.checkParameterIsNotNull(progressMessage, "progressMessage");

            Bundle args = new Bundle();

            // Fragment arguments are restored when the fragment is recreated, so the message is
            // still there after a configuration change.
            args.putString("progress_message", progressMessage);

            LoadingDialog fragment = new LoadingDialog();

            fragment.setArguments(args);

            return fragment;

        }
    }

    public static final LoadingDialogFactory FACTORY = new LoadingDialogFactory(null);
}
