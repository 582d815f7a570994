/*
 * Version helpers: they compare a build's version code with named feature thresholds, read this
 * app's installed version into an AppVersion, and pick the overlay-disabled message text by
 * version code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class VersionUtils {
    public static boolean isVersionBelow(int appVersionCode, AppVersionCode checkAgainst) {
        // The comparison is strict: against SCHEDULED_BREAKS_v2_ADDED (57), code 56 gives true and
        // 57 gives false.
        return appVersionCode < checkAgainst.getVersionCode();
    }

    public static AppVersion getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return new AppVersion(packageInfo.versionCode, packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so a missing package is treated as
            // unrecoverable and rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static String getOverlayDisabledMessage(int appVersionCode) {

        // Codes of 89 and up get the admin-mode message, so 89 gets it while 88 gets the plain
        // enhanced-lock one. The string is read through the application-wide context, not the
        // caller's.
        int messageId = appVersionCode >= AppVersionCode.MANAGE_DRAW_OVER_OTHER_APPS_IN_KIDD_ADMIN_MODE_ADDED.getVersionCode()
                ?
                R.string.draw_overlay_disabled_notification_enhanced_lock__admin_mode_manage_message
                :
                R.string.draw_overlay_disabled_notification_enhanced_lock_message;

        return DinnerTimePlusApplication.getContext().getString(messageId);
    }

    /**
     * Each constant maps a feature to the first version code that has it; the values rise in
     * declaration order.
     */
    public enum AppVersionCode {

        SCHEDULED_BREAKS_ADDED(47),

        SCHEDULED_BREAKS_v2_ADDED(57),

        DEBUG_MODE_ADDED(62),

        MANAGE_DRAW_OVER_OTHER_APPS_IN_KIDD_ADMIN_MODE_ADDED(89);

        private final int codeVersion;

        AppVersionCode(int codeVersion) {
            this.codeVersion = codeVersion;
        }

        public int getVersionCode() {
            return codeVersion;
        }
    }
}
