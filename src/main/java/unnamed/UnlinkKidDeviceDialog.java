/*
 * Confirmation dialog for unlinking a kid device, built from a title and message with no custom
 * layout. onCreateDialog creates the presenter around this view and registers it with
 * setPresenter. Pressing OK calls deleteDevice on it, while cancel gets no handler here.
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
import kotlin.jvm.internal.Lambda;

public final class UnlinkKidDeviceDialog extends BaseFragmentWithPresenter
        implements UnlinkKidDeviceView {

    private DeleteKidDevicePresenter unlinkPresenter;
    private HashMap viewCache;

    /**
     * Lets the confirm listener reach the presenter; throws an uninitialized-property exception if
     * called before onCreateDialog.
     */
    public static final DeleteKidDevicePresenter getUnlinkPresenter(UnlinkKidDeviceDialog dialog) {
        DeleteKidDevicePresenter presenter = dialog.unlinkPresenter;
        if(presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlinkAndDeleteKidDevicePresenter");
        }

        return presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.unlinkPresenter = (DeleteKidDevicePresenter)(new DeleteKidDevicePresenterImpl((UnlinkKidDeviceView)this));
        this.setPresenter((LifecyclePresenter)this.unlinkPresenter);
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle(R.string.unlink_title).setMessage(R.string.msg_unlink_device);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026string.msg_unlink_device)");
        // OK is the positive button and cancel the negative one, both attached through
        // DialogExtensions.
        AlertDialog alertDialog = DialogExtensions.negativeButton(DialogExtensions.positiveButton(builder, R.string.lbl_ok), R.string.lbl_cancel).create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "alertDialog");
        // Zero-argument callback, hence super(0); invoke runs confirm and returns Unit.
        class ConfirmListener extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                this.confirm();
                return Unit.INSTANCE;
            }

            public final void confirm() {
                UnlinkKidDeviceDialog.getUnlinkPresenter(UnlinkKidDeviceDialog.this).deleteDevice();
            }

            ConfirmListener() {
                super(0);
            }
        }

        // Routes the OK click to the presenter's deleteDevice.
        DialogExtensions.onPositiveClick(alertDialog, (Function0)(new ConfirmListener()));
        return (Dialog)alertDialog;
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
        // Clears cached views after the base teardown.
        this.clearCache();
    }
}
