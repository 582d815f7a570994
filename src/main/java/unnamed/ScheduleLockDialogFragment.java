/*
 * Builds a confirm/cancel dialog showing the scheduled-lock message and forwards a positive click
 * to a new ScheduleLockPresenterImpl. A presenter is created and handed to the base class each
 * time the dialog is built. The positive-click callback captures that same instance, so confirming
 * reaches the presenter tied to this dialog. The cancel button only gets a label here, with no
 * handler attached in this code. A view lookup cache is cleared when the view is destroyed.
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
import kotlin.jvm.internal.Intrinsics;

public final class ScheduleLockDialogFragment extends BaseFragmentWithPresenter implements ScheduleLockView {
    private HashMap findViewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ScheduleLockPresenter confirmPresenter = (ScheduleLockPresenter)(new ScheduleLockPresenterImpl((ScheduleLockView)this));

        this.setPresenter((LifecyclePresenter)confirmPresenter);
        AlertDialog.Builder alertDialogBuilder = (new AlertDialog.Builder((Context)this.getActivity())).setMessage((CharSequence)this.getString(R.string.rem_scheduled_lock));
        Intrinsics.checkNotNullExpressionValue(alertDialogBuilder, "AlertDialog.Builder(acti…ring.rem_scheduled_lock))");
        // The buttons are added on the builder, and the cancel label is applied on top of the
        // builder that already carries the confirm button.
        AlertDialog.Builder confirmBuilder = DialogExtensions.withPositiveButton(alertDialogBuilder, R.string.lbl_confirm);
        AlertDialog.Builder builder = DialogExtensions.withNegativeButton(confirmBuilder, R.string.lbl_cancel);
        AlertDialog alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "alertDialog");
        // The click handler is attached after create() because it needs the built AlertDialog. The
        // callback returns Unit to satisfy Kotlin's Function0.
        DialogExtensions.setOnPositiveClick(alertDialog, (Function0)(new Function0() {
            @Override
            public Object invoke() {
                confirmPresenter.onConfirm();
                return Unit.INSTANCE;
            }
        }));
        return (Dialog)alertDialog;
    }

    @Override
    public void clearCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so cached entries do not outlive the destroyed view.
        this.clearCache();
    }
}
