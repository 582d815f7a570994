/*
 * Routes the main screen of MainActivity to dialogs, other activities and external intents. Each
 * method builds its target, a dialog instance, an activity class or an Intent, and hands it to the
 * inherited showDialog, startActivity or startIntent. The two break methods create their dialog by
 * reflection, attach the break type as arguments, and rethrow any failure unchecked through
 * sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.common.privacy.ParentPrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.control.break_.scheduled.root.ScheduledBreaksRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.apps.KidAppsRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.history.DeviceHistoryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.limit.root.TimeLimitRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.report.root.KidDeviceReportRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.root.SettingsRootActivity;

public final class MainNavigator extends ActivityNavigator {

    public MainNavigator(MainActivity activity) {
        super(activity);
    }

    public final void openConfirmation(boolean dynamicCode, String reason) {
        showDialog((BaseDialogFragment) AppUpdateDialog.Companion.newInstance(dynamicCode, reason));
    }

    public final void openFeedback() {
        showDialog(new CloseRunningAppDialogFragment());
    }

    public final void openMarketListing() {
        Context appContext = DinnerTimePlusApplication.getContext();
        Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
        startIntent(new Intent("android.intent.action.VIEW", uri));
    }

    public final void openKidScreen(int deviceIndex) {
        // Shows a BreakTimePickerDialog created by its companion factory for deviceIndex.
        showDialog((BaseDialogFragment) BreakTimePickerDialog.Companion.newInstance(deviceIndex));
    }

    public final void openDeviceHistory() {
        startActivity(DeviceHistoryActivity.class);
    }

    public final void openLicenses() {
        showDialog(new RateAppDialog());
    }

    public final void openScheduledBreaks() {
        startActivity(ScheduledBreaksRootActivity.class);
    }

    public final void openBreakSchedule(Device.BreakType breakType) {
        try {
            Bundle bundle = new Bundle();
            // The break type is stored as a Serializable under the key break_type in the dialog's
            // arguments bundle.
            bundle.putSerializable("break_type", breakType);
            // Class.newInstance needs an accessible no-argument constructor; its checked
            // exceptions land in the catch below.
            MessageDialogFragment dialog = CancelKidBreakDialog.class.newInstance();
            dialog.setArguments(bundle);
            CancelKidBreakDialog scheduleDialog = (CancelKidBreakDialog) dialog;
            if (scheduleDialog != null) {
                showDialog(scheduleDialog);
            }
        } catch (Throwable thrown) {
            // Throwing the result of sneakyThrow tells the language that the method ends here;
            // sneakyThrow itself never returns.
            throw sneakyThrow(thrown);
        }
    }

    public final void openBreakDetails(Device.BreakType breakType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("break_type", breakType);
            // Same construction as openBreakSchedule, with ActivateKidBreakDialog in place of
            // CancelKidBreakDialog.
            MessageDialogFragment dialog = ActivateKidBreakDialog.class.newInstance();
            dialog.setArguments(bundle);
            ActivateKidBreakDialog activateDialog = (ActivateKidBreakDialog) dialog;
            if (activateDialog != null) {
                showDialog(activateDialog);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void openBaiduUpgrade() {
        showDialog(new NotificationDialogFragment());
    }

    public final void openSupport() {
        showDialog(new Android10SupportDialog());
    }

    public final void openPrivacyPolicy() {
        startActivity(ParentPrivacyPolicyAlertActivity.class);
    }

    public final void openPermissionGuide() {
        showDialog(new TutorialPromptDialog());
    }

    public final void openKidReport() {
        startActivity(KidDeviceReportRootActivity.class);
    }

    public final void openKidApps() {
        startActivity(KidAppsRootActivity.class);
    }

    public final void openTimeLimit() {
        startActivity(TimeLimitRootActivity.class);
    }

    public final void openSettings() {
        startActivity(SettingsRootActivity.class);
    }

    public final void openFamilyPackUpgrade() {
        // Starts the Intent that BaseParentEntryActivity's companion builds for the argument true,
        // instead of showing a dialog.
        startIntent(BaseParentEntryActivity.companion.createIntent(true));
    }

    // Rethrows the checked exceptions of Class.newInstance unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast is unchecked and the
        // original Throwable, checked or not, propagates without a throws clause.
        throw (T) thrown;
    }

}
