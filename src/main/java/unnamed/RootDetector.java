package unnamed;

import android.text.TextUtils;

public class RootDetector {

    public static boolean isDeviceRooted() {
        boolean deviceRooted = false;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec(new String[] { "su", "-c", "id"});

            String output = IoUtils2.readToString(process.getInputStream());
            String error = IoUtils2.readToString(process.getErrorStream());

            // If su command not found, then process should return
            // an error and function should return 'false'
            if (!TextUtils.isEmpty(error)) {
                return false;
            }

            // By default, 'su' should return "uid=0" within first
            // output bytes
            // Also, some root-management module might report other
            // user ("gid=0", "(root)"), so check these values too
            if (output.contains("uid=0") || output.contains("gid=0") ||
                    output.contains("(root)")) {
                deviceRooted = true;
            }
        } catch (Throwable e) {
            CrashLogger.logDebug("root-detection", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return deviceRooted;
    }
}
