/*
 * Shows a confirmation dialog that asks whether to close the app running on a child's device.
 * onAttach keeps the host as a DeviceMonitorNavigator when it implements that interface.
 * onCreateDialog creates a KillAppPresenter and builds a yes/cancel dialog whose positive button
 * runs KillAppAction, which asks the presenter to kill the app. When the presenter reports back
 * through onRunningAppKilled, the stored navigator, if there is one, gets onRunningAppClosed.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseRunningAppDialogFragment extends BaseFragmentWithPresenter implements CloseRunningAppView {

    private KillAppView closeRunningAppPresenter;

    private DeviceMonitorNavigator navigator;
    private HashMap rect;

    /**
     * Static accessor that lets the inner action reach the private presenter. It throws the Kotlin
     * uninitialized-property exception if called before onCreateDialog has created the presenter.
     */
    public static final KillAppView presenterOf(CloseRunningAppDialogFragment fragment) {
        KillAppView presenter = fragment.closeRunningAppPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeRunningAppPresenter");
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // A host that does not implement DeviceMonitorNavigator leaves navigator null. The later
        // onRunningAppClosed call is then skipped instead of failing a cast.
        this.navigator = (DeviceMonitorNavigator) (!(context instanceof DeviceMonitorNavigator) ? null : context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The presenter is created here because a dialog fragment builds its UI in onCreateDialog.
        // It must exist before the positive button can be pressed.
        this.closeRunningAppPresenter = new KillAppPresenter((CloseRunningAppView) this);
        KillAppView presenter = this.closeRunningAppPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeRunningAppPresenter");
        }
        setPresenter((LifecyclePresenter) presenter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity()).setMessage(R.string.prompt_kill_app);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026R.string.prompt_kill_app)");
        // Cancel is given a null listener, so pressing it only dismisses the dialog.
        AlertDialog dialog = DialogExtensions.withPositiveButton(builder, R.string.lbl_yes).setNegativeButton(R.string.lbl_cancel, null).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "alertDialog");
        // The positive click handler is attached to the built dialog. Pressing yes runs
        // KillAppAction, which calls killApplication on the presenter.
        DialogExtensions.setOnPositiveClick(dialog, new KillAppAction());
        return dialog;
    }

    @Override
    public void onRunningAppKilled() {
        // With no navigator, the kill result goes nowhere and the screen is left as it was.
        DeviceMonitorNavigator deviceMonitorNavigator = this.navigator;
        if (deviceMonitorNavigator != null) {
            deviceMonitorNavigator.onRunningAppClosed();
        }
    }

    /**
     * Action for the positive button. It returns Unit to fit Function0<Unit>.
     */
    final class KillAppAction extends Lambda<Unit> implements Function0<Unit> {
        KillAppAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            killRunningApp();
            return Unit.INSTANCE;
        }

        public final void killRunningApp() {
            presenterOf(CloseRunningAppDialogFragment.this).killApplication();
        }
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.rect;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
