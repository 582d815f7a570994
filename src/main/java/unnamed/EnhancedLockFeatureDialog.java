/*
 * Dialog fragment with a lock switch and cancel and confirm buttons. onCreateDialog builds the
 * presenter around this view, registers it with setPresenter and keeps the inflated switch, which
 * isLockEnabled and setLockEnabled then read and write; both throw if called before
 * onCreateDialog. Confirming calls the presenter's sendDebugLogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnhancedLockFeatureDialog extends BaseFragmentWithPresenter
        implements EnhancedLockFeatureView {

    private DebugLogsPresenter enhancedLockFeaturePresenter;
    private HashMap viewCache;
    private Switch lockSwitch;

    /**
     * Lets the confirm listener reach the presenter; throws an uninitialized-property exception if
     * onCreateDialog has not set it yet.
     */
    public static final DebugLogsPresenter getEnhancedLockFeaturePresenter(EnhancedLockFeatureDialog dialog) {
        DebugLogsPresenter presenter = dialog.enhancedLockFeaturePresenter;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enhancedLockFeaturePresenter");
        }

        return presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.enhancedLockFeaturePresenter = (DebugLogsPresenter)(new EnhancedLockFeaturePresenterImpl((EnhancedLockFeatureView)this));
        this.setPresenter((LifecyclePresenter)this.enhancedLockFeaturePresenter);
        LayoutInflater inflater = LayoutInflater.from((Context)this.getActivity());
        int layoutId = R.layout.dialog_enhanced_lock_feature;
        boolean attachToRoot = false;
        // Inflated without a parent; the dialog hosts it through setView.
        View dialogView = inflater.inflate(layoutId, (ViewGroup)null, attachToRoot);
        View switchView = dialogView.findViewById(R.id.lock_switch);
        // Throws IllegalStateException if the layout lacks lock_switch.
        Intrinsics.checkExpressionValueIsNotNull(switchView, "dialogView.lock_switch");
        this.lockSwitch = (Switch)switchView;
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setView(dialogView);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog\n            \u2026     .setView(dialogView)");
        // The builder sets no title; cancel and confirm are attached through DialogExtensions.
        AlertDialog alertDialog = DialogExtensions.positiveButton(DialogExtensions.negativeButton(builder, R.string.lbl_cancel), R.string.lbl_confirm).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        // Zero-argument callback for the positive click, hence super(0); invoke runs confirm and
        // returns Unit.
        class ConfirmListener extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                this.confirm();
                return Unit.INSTANCE;
            }

            public final void confirm() {
                EnhancedLockFeatureDialog.getEnhancedLockFeaturePresenter(EnhancedLockFeatureDialog.this).sendDebugLogs();
            }

            ConfirmListener() {
                super(0);
            }
        }

        DialogExtensions.onPositiveClick(alertDialog, (Function0)(new ConfirmListener()));
        return (Dialog)alertDialog;
    }

    @Override
    public boolean isLockEnabled() {
        Switch lockSwitch = this.lockSwitch;
        if(this.lockSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lockSwitch");
        }

        // Reflects the switch's current checked state as the user left it.
        return lockSwitch.isChecked();
    }

    @Override
    public void setLockEnabled(boolean b) {
        Switch lockSwitch = this.lockSwitch;
        if(this.lockSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lockSwitch");
        }

        // Changes the shown state without user input.
        lockSwitch.setChecked(b);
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
        // Clears cached views after the base class tears down its views.
        this.clearCache();
    }
}
