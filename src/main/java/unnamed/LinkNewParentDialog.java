/*
 * Dialog fragment that displays a linking code with a single close button. onCreateDialog creates
 * the presenter with this view, registers it, and keeps the code text view. The presenter then
 * pushes the code in through setLinkingCode, which throws if onCreateDialog has not run yet. No
 * click handler is attached beyond the close button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class LinkNewParentDialog extends BaseFragmentWithPresenter
        implements LinkNewParentView {

    private LinkingTokenPresenter linkPresenter;
    private HashMap viewCache;
    private TextView linkingCodeTextView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.linkPresenter = (LinkingTokenPresenter)(new LinkingTokenPresenterImpl((LinkNewParentView)this));
        this.setPresenter((LifecyclePresenter)this.linkPresenter);
        LayoutInflater inflater = LayoutInflater.from((Context)this.getActivity());
        int layoutId = R.layout.dialog_add_2nd_parent;
        boolean attachToRoot = false;
        View dialogView = inflater.inflate(layoutId, (ViewGroup)null, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(dialogView, "dialogView");
        // The next check throws if the layout lacks linking_code.
        TextView codeTextView = (TextView)dialogView.findViewById(R.id.linking_code);
        Intrinsics.checkExpressionValueIsNotNull(codeTextView, "dialogView.linking_code");
        this.linkingCodeTextView = codeTextView;
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.title_add_2nd_parent).setView(dialogView);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026     .setView(dialogView)");
        // Only a negative close button is added, through DialogExtensions.
        AlertDialog alertDialog = DialogExtensions.negativeButton(builder, R.string.lbl_close).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "AlertDialog.Builder(acti\u2026                .create()");
        return (Dialog)alertDialog;
    }

    @Override
    public void setLinkingCode(String linkingCode) {
        // Rejects a null code with an exception before touching the view.
        Intrinsics.checkParameterIsNotNull(linkingCode, "linkingCode");
        TextView textView = this.linkingCodeTextView;
        if(this.linkingCodeTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextView");
        }

        // Replaces whatever code was shown before.
        textView.setText((CharSequence)linkingCode);
    }

    @Override
    public void clearCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
