package unnamed;

/**
 * Process-wide switch for crash reporting. The Application turns it on before crash reporting is
 * set up; CrashLogger reads it on every call.
 */
public final class CrashReportingSwitch {
    private static volatile boolean enabled;

    private CrashReportingSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
