/*
 * Routes the target device into the right setup screen. onCreate reports target-mode selection to
 * AppModeController. onResume first checks Google Play services when FCM is the default provider,
 * then calls redirectToInitialSetup. That method reads the stored registration state, starts one
 * next activity and finishes. LINKING and unknown states lead to the linking screen, LINKED leads
 * to the report summary or a vendor guide, and the two prompt states lead to device-admin,
 * usage-access or passcode setup.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.activation.XiaomiGuideFragmentActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;

import java.util.LinkedHashSet;

import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.CrashLogger;
import unnamed.DebugConfig;
import unnamed.FeatureArea;
import unnamed.LogDispatcher;
import unnamed.PushConfig;
import unnamed.PushProvider;
import com.google.android.gms.common.GoogleApiAvailability;

public class InitialActivity extends TargetBaseActivity {

    /**
     * Vendor packages are probed in insertion order, and the first one installed selects the guide
     * variant. Only one entry is ever added.
     */
    private static LinkedHashSet<String> xiaomiPackages = new LinkedHashSet<>();

    static {
        xiaomiPackages.add("com.miui.securitycenter");
    }

    public InitialActivity() {
        super(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.initial_activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // checking availability of google services
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // The check runs only when FCM is the default provider and getInstance() returns an instance.
        // Otherwise routing goes ahead directly.
        if (PushConfig.DEFAULT_PROVIDER == PushProvider.FCM && api != null) {
            int code = api.isGooglePlayServicesAvailable(this);
            // 0 means the services are available
            if (code != 0) {
                // If isUserResolvableError(code) is true, a dialog is shown and routing waits. Otherwise the
                // activity finishes without routing.
                if (api.isUserResolvableError(code)) {
                    api.getErrorDialog(this, code, 9000).show();
                } else {
                    if (DebugConfig.isLogEnabled()) {
                        LogDispatcher.info(InitialActivity.class.getSimpleName(), "This device is not supported.");
                    }
                    finish();
                }
                return;
            }
        }

        redirectToInitialSetup();
    }

    public void redirectToInitialSetup() {
        Intent intent;
        // settingsLocked is read once up front and is used only by the LINKED vendor-guide check.
        boolean settingsLocked = getAppMode().isSettingsLocked();
        DeviceRegistrationState registrationState = getAppMode().getRegistrationState();

        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.debug(InitialActivity.class.getSimpleName(), "registrationState: " + registrationState.name());
        }

        // Besides routing to the linking screen, LINKING stops the app-mode service. A failure
        // there is logged and does not prevent the navigation below.
        if (registrationState == DeviceRegistrationState.LINKING) {
            intent = new Intent(this, LinkDevToParentAccActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_TASK_ON_HOME
            );

            try {
                getAppMode().stopService();
            } catch (Exception ex) {
                CrashLogger.logError(InitialActivity.class.getSimpleName(), ex);
            }
        } else if (registrationState.oneOf(DeviceRegistrationState.LINKED, DeviceRegistrationState.ADMIN_MODE_PROMPT, DeviceRegistrationState.SET_ADMIN_CODE_PROMPT)) {
            if (registrationState == DeviceRegistrationState.LINKED) {
                // The vendor guide is shown only when the lower-cased manufacturer matches and
                // settings are not yet locked. Any other LINKED device goes to
                // ReportSummaryActivity.
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
                if (manufacturer.contains("xiaomi") && !settingsLocked) {
                    String packetId = "";
                    for (String packet : xiaomiPackages) {
                        if (isPackageInstalled(packet)) {
                            packetId = packet;
                            break;
                        }
                    }

                    // packetType stays SETTINGS unless the matched package is
                    // com.miui.securitycenter. Example: installed gives SECURITY; not installed
                    // leaves packetId as "" and gives SETTINGS.
                    FeatureArea packetType = FeatureArea.SETTINGS;
                    if (packetId == null || packetId.isEmpty()) {
                        packetType = FeatureArea.SETTINGS;
                    } else if (packetId.equalsIgnoreCase("com.miui.securitycenter")) {
                        packetType = FeatureArea.SECURITY;
                    }

                    intent = new Intent(this, XiaomiGuideFragmentActivity.class);
                    // The enum is sent as its ordinal, so the receiving screen must decode it
                    // against the same FeatureArea order.
                    intent.putExtra("package_type", packetType.ordinal());
                } else {
                    intent = new Intent(InitialActivity.this, ReportSummaryActivity.class);
                }
            } else if (registrationState == DeviceRegistrationState.ADMIN_MODE_PROMPT) {
                // Without the SDK enabled, the user is sent to DeviceAdminModeActivity. Otherwise
                // the admin prompt is skipped: the state is advanced here, and the same
                // Lollipop/rooted test as in DeviceAdminModeActivity picks usage access or
                // first-time passcode setup.
                if (!getAppMode().isSdkEnabled()) {
                    intent = new Intent(InitialActivity.this, DeviceAdminModeActivity.class);
                } else {
                    getAppMode().setRegistrationState(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getAppMode().isDeviceRooted()) {
                        intent = new Intent(InitialActivity.this, PermitUsageAccessActivity.class);
                    } else {
                        intent = new Intent(InitialActivity.this, SetAdminPasscodeActivity.class);
                        intent.putExtra("initial_set", true);
                    }
                }
            } else {
                // when: DeviceRegistrationState.SET_ADMIN_CODE_PROMPT
                intent = new Intent(InitialActivity.this, SetAdminPasscodeActivity.class);
                intent.putExtra("initial_set", true);
            }

            // All three prompt/linked branches start the next screen in a fresh task above home,
            // clearing the task this router ran in.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_TASK_ON_HOME
            );
        } else {
            // any other registration state
            removeDeviceAdmin();
            // Any active device admin is revoked first. Unlike the other branches, this intent
            // carries no task flags.
            intent = new Intent(this, LinkDevToParentAccActivity.class);
        }
        startActivity(intent);
        // Finishing keeps this router out of the back stack, so returning to the app runs
        // onCreate/onResume routing again.
        finish();
    }

    /**
     * Admin is removed only if it is currently active. Any Throwable, including a failed service
     * lookup, is logged at debug level and swallowed.
     */
    private void removeDeviceAdmin() {
        try {
            ComponentName adminComponent = new ComponentName(getApplicationContext(), LHDeviceAdminReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm.isAdminActive(adminComponent)) {
                dpm.removeActiveAdmin(adminComponent);
            }
        } catch (Throwable ex) {
            CrashLogger.logDebug(InitialActivity.class.getSimpleName(), ex);
        }
    }

    /**
     * Presence is detected by getPackageInfo succeeding. NameNotFoundException means the package
     * is not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
