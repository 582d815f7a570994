/*
 * Dialog fragment where the user types a linking code to accept an invite. onCreateDialog must run
 * first: it builds the presenter, registers it with setPresenter, inflates the layout and stores
 * the input field and its layout, which the view methods read and which throw while still unset.
 * Each edit makes the presenter cancel linking, and the submit button makes it submit the code;
 * the presenter then reads the code through getLinkingCode and reports problems through showError
 * and clearError.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AcceptParentInviteDialog extends BaseFragmentWithPresenter
        implements AcceptParentInviteView {

    private LinkingCodePresenter acceptPresenter;
    private HashMap viewCache;
    private TextInputLayout linkingCodeLayout;
    private EditText linkingCodeEditText;

    /**
     * Lets the listener classes reach the presenter; throws an uninitialized-property exception
     * when called before onCreateDialog has set it.
     */
    public static final LinkingCodePresenter getAcceptPresenter(AcceptParentInviteDialog dialog) {
        LinkingCodePresenter presenter = dialog.acceptPresenter;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("acceptParentInvitePresent");
        }

        return presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ActivityNavigator navigator = this.getNavigator();
        // Any other navigator type is replaced by null, so the presenter then gets no settings
        // navigator.
        if(!(navigator instanceof SettingsNavigator)) {
            navigator = null;
        }

        this.acceptPresenter = (LinkingCodePresenter)(new LinkingCodePresenterImpl((AcceptParentInviteView)this, (SettingsNavigator)navigator));
        this.setPresenter((LifecyclePresenter)this.acceptPresenter);
        LayoutInflater inflater = LayoutInflater.from((Context)this.getActivity());
        int layoutId = R.layout.dialog_accept_linking_invite;

        View dialogView;
        boolean attachToRoot = false;
        // Inflated without a parent because the alert dialog becomes its container through
        // setView.
        dialogView = inflater.inflate(layoutId, (ViewGroup)null, attachToRoot);
        // Each checkExpressionValueIsNotNull throws IllegalStateException on null, so a layout
        // missing these ids fails here rather than later.
        Intrinsics.checkExpressionValueIsNotNull(dialogView, "dialogView");
        View layoutView = dialogView.findViewById(R.id.til_linking_code_accept_invite);
        Intrinsics.checkExpressionValueIsNotNull(layoutView, "dialogView.til_linking_code_accept_invite");
        this.linkingCodeLayout = (TextInputLayout)layoutView;
        EditText codeEditText = (EditText)dialogView.findViewById(R.id.linking_code);
        // Only onTextChanged does work; the other two callbacks delegate to the interface's
        // default bodies.
        codeEditText.addTextChangedListener((TextWatcher)new TextChangeListener() {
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
                // Runs on every change, deletions included, so any linking in progress is
                // cancelled as soon as the code is edited.
                AcceptParentInviteDialog.getAcceptPresenter(AcceptParentInviteDialog.this).cancelLinking();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(codeEditText, "dialogView.linking_code.\u2026\n            })\n        }");
        this.linkingCodeEditText = codeEditText;
        AlertDialog.Builder alertDialogBuilder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.link_invite_accept_title).setView(dialogView);
        Intrinsics.checkExpressionValueIsNotNull(alertDialogBuilder, "AlertDialog.Builder(acti\u2026     .setView(dialogView)");
        // Submit is added as the positive button and cancel as the negative one, both through
        // DialogExtensions.
        AlertDialog alertDialog = DialogExtensions.negativeButton(DialogExtensions.positiveButton(alertDialogBuilder, R.string.lbl_submit), R.string.lbl_cancel).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        // Zero-argument function object, hence super(0); invoke runs confirm and returns Unit for
        // the positive-click callback.
        class ConfirmListener extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                this.confirm();
                return Unit.INSTANCE;
            }

            public final void confirm() {
                AcceptParentInviteDialog.getAcceptPresenter(AcceptParentInviteDialog.this).submitLinkingCode();
            }

            ConfirmListener() {
                super(0);
            }
        }

        DialogExtensions.onPositiveClick(alertDialog, (Function0)(new ConfirmListener()));
        return (Dialog)alertDialog;
    }

    @Override
    public boolean isLinkingCodeErrorShown() {
        TextInputLayout layout = this.linkingCodeLayout;
        if(this.linkingCodeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
        }

        // The error state is read from whether error display is enabled, not from any message
        // text.
        return layout.isErrorEnabled();
    }

    @Override
    public void showError(String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "errMsg");
        TextInputLayout layout = this.linkingCodeLayout;
        if(this.linkingCodeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
        }

        // Error display is enabled before the message is set, so the message set next is shown.
        layout.setErrorEnabled(true);
        layout = this.linkingCodeLayout;
        if(this.linkingCodeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
        }

        layout.setError((CharSequence)errMsg);
    }

    @Override
    public void clearError() {
        TextInputLayout layout = this.linkingCodeLayout;
        if(this.linkingCodeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeTextInputLayout");
        }

        // Turning error display off makes isLinkingCodeErrorShown return false.
        layout.setErrorEnabled(false);
    }

    @Override
    public String getLinkingCode() {
        EditText editText = this.linkingCodeEditText;
        if(this.linkingCodeEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkingCodeEditText");
        }

        Editable text = editText.getText();
        // Returns the raw text, possibly empty, with no trimming.
        return text.toString();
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
        // Drops any cached views once the fragment's views are gone.
        this.clearCache();
    }
}
