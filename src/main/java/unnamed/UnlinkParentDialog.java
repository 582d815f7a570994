/*
 * Confirmation dialog for unlinking another user. Callers create it through Companion.newInstance,
 * which stores the user id in the fragment arguments. The presenter built in onCreateDialog reads
 * them back through getUnlinkingArgs, and pressing unlink calls its unlinkParent.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnlinkParentDialog extends BaseFragmentWithPresenter
        implements UnlinkParentView {

    /**
     * Holds the factory; the marker-taking constructor delegates to the private one, and this
     * initializer calls it with null.
     */
    public static final Companion Companion = new Companion(null);
    private UnlinkParentPresenter unlinkPresenter;
    private HashMap viewCache;

    /**
     * Lets the confirm listener reach the presenter; throws an uninitialized-property exception if
     * called before onCreateDialog.
     */
    public static final UnlinkParentPresenter getUnlinkPresenter(UnlinkParentDialog dialog) {
        UnlinkParentPresenter presenter = dialog.unlinkPresenter;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlinkParentPresenter");
        }

        return presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.unlinkPresenter = (UnlinkParentPresenter)(new UnlinkParentPresenterImpl((UnlinkParentView)this));
        this.setPresenter((LifecyclePresenter)this.unlinkPresenter);
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.title_unlink_parent).setMessage(R.string.msg_unlink_linked_user);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026g.msg_unlink_linked_user)");
        // Cancel is attached as the negative button and unlink as the positive one.
        AlertDialog alertDialog = DialogExtensions.positiveButton(DialogExtensions.negativeButton(builder, R.string.lbl_cancel), R.string.lbl_unlink).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        class ConfirmListener extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                this.confirm();
                return Unit.INSTANCE;
            }

            public final void confirm() {
                UnlinkParentDialog.getUnlinkPresenter(UnlinkParentDialog.this).unlinkParent();
            }

            ConfirmListener() {
                super(0);
            }
        }

        // Routes the unlink click to the presenter's unlinkParent.
        DialogExtensions.onPositiveClick(alertDialog, (Function0)(new ConfirmListener()));
        return (Dialog)alertDialog;
    }

    @Override
    public Bundle getUnlinkingArgs() {
        // Null when the dialog was built with the plain constructor and no arguments were set.
        return this.getArguments();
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

    /**
     * Public no-argument constructor, which fragment recreation requires; use newInstance so the
     * user id is set.
     */
    public UnlinkParentDialog() {

    }

    public static final class Companion {
        /**
         * E.g. newInstance(42) yields a dialog whose arguments map "unlinking_user_id" to 42.
         */
        public final UnlinkParentDialog newInstance(long unlinkingUserId) {
            Bundle arguments = new Bundle();
            arguments.putLong("unlinking_user_id", unlinkingUserId);
            UnlinkParentDialog dialog = new UnlinkParentDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
