/*
 * Checks whether a package name appears in the device's installed-application list, comparing
 * names exactly; the full list is fetched and scanned on every call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class InstalledAppChecker {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

        for (ApplicationInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }
}
