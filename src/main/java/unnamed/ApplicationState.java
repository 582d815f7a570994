/*
 * Base class for the app-mode states that AppModeController enters and exits. onEnter and onExit
 * do nothing unless a subclass overrides them. Subclasses call the two protected helpers from
 * those hooks: one drops this app's device-admin grant, and the other switches the Baidu push
 * components on or off. Both helpers read the application context and catch and log every
 * Throwable, so a failing system call never breaks a mode transition.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.android.pushservice.CommandService;
import com.baidu.android.pushservice.PushService;
import com.baidu.android.pushservice.PushServiceReceiver;
import com.baidu.android.pushservice.RegistrationReceiver;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.target.core.push.baidu.BaiduIntentService;
import com.fenvarex.appdetox.dinnertime.target.core.push.baidu.BaiduPushMessageReceiver;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApplicationState {
    /**
     * The companion holds no members; its marker-taking constructor only delegates to the private
     * one.
     */
    public static final ApplicationStateCompanion Companion = new ApplicationStateCompanion(null);

    public static final class ApplicationStateCompanion {
        private ApplicationStateCompanion() {
        }

        public ApplicationStateCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    protected final void removeDeviceAdmin() {
        Context context = DinnerTimePlusApplication.getContext();
        try {
            // The admin component is this app's LHDeviceAdminReceiver, and only that grant is
            // checked and removed.
            ComponentName deviceAdmin = new ComponentName(context, LHDeviceAdminReceiver.class);
            Object systemService = context.getSystemService("device_policy");
            // A missing or unexpected system service leaves the admin grant in place and raises no
            // error.
            if (!(systemService instanceof DevicePolicyManager)) {
                systemService = null;
            }
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) systemService;
            if (devicePolicyManager != null) {
                if (!devicePolicyManager.isAdminActive(deviceAdmin)) {
                    devicePolicyManager = null;
                }
                if (devicePolicyManager != null) {
                    devicePolicyManager.removeActiveAdmin(deviceAdmin);
                }
            }
        } catch (Throwable e) {
            CrashLogger.logDebug("ApplicationState", e);
        }
    }

    protected final void setBaiduComponentsEnabled(boolean enabled) {
        Context appContext = DinnerTimePlusApplication.getContext();
        // Does nothing when the default push provider is not Baidu; in that case the enabled
        // argument is ignored.
        if (PushConfig.DEFAULT_PROVIDER == PushProvider.BAIDU) {
            try {
                Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
                PackageManager packageManager = appContext.getPackageManager();
                // Each call passes COMPONENT_ENABLED_STATE_ENABLED (1) or DISABLED (2) together
                // with DONT_KILL_APP (1), so the process keeps running. A throw midway leaves the
                // earlier components already changed.
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, BaiduPushMessageReceiver.class), enabled ? 1 : 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, BaiduIntentService.class), enabled ? 1 : 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, PushServiceReceiver.class), enabled ? 1 : 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, RegistrationReceiver.class), enabled ? 1 : 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, PushService.class), enabled ? 1 : 2, 1);
                packageManager.setComponentEnabledSetting(new ComponentName(appContext, CommandService.class), enabled ? 1 : 2, 1);
            } catch (Throwable e) {
                CrashLogger.logDebug("ApplicationState", e);
            }
        }
    }
}
