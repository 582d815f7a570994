package unnamed;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class CrashLogger {
    private CrashLogger() { }

    private static final String logTag = "bdf";

    /**
     * Checks whether the throwable or one of its causes is an instance of any of the given classes.
     */
    public static boolean isCausedBy(Throwable e, Class<? extends Throwable>... chain) {
        for (Class<? extends Throwable> cls: chain) {
            if (hasCauseOfType(e, cls)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasCauseOfType(Throwable e, Class<? extends Throwable> cls) {
        if (null == e) {
            return false;
        }
        for (int i = 0; e != null && i < 16; i++) {
            if (cls.isAssignableFrom(e.getClass())) {
                return true;
            }
            if (e.getCause() == e) { // guard against a throwable that is its own cause
                break;
            }
            e = e.getCause();
        }
        return false;
    }

    /**
     * Reports the throwable to the Crash Reporting service, if enabled,
     * and logs it at error level.
     */
    public static void logError(String logTag, Throwable throwable) {
        if (null == throwable) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.error(logTag, "Cannot write exception to log, because it is null");
            }
            return;
        }

        if (CrashReportingSwitch.isEnabled()) {
            Crashlytics.logException(throwable);
        }

        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.error(logTag, describeThrowable(throwable), throwable);
        }
    }

    /**
     * This is a "SOFT" debug logging.
     * If Crash Reporting is enabled, then the stack trace is sent to it
     * as a debug-level log message, no exception instance itself will be
     * logged
     * Otherwise the exception instance is logged locally
     *
     */
    public static void logDebug(String logTag, Throwable throwable) {
        if (null == throwable) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(logTag, "Cannot write exception to log, because it is null");
            }
            return;
        }

        if (CrashReportingSwitch.isEnabled()) {
            Crashlytics.log(Log.DEBUG, logTag, buildStackTraceText(throwable));
        } else {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.debug(logTag, describeThrowable(throwable), throwable);
            }
        }
    }

    /**
     * This is a "SOFT" info-level logging.
     * If Crash Reporting is enabled, then the stack trace is sent to it
     * as an info-level log message, no exception instance itself will be
     * logged
     * Otherwise the exception instance is logged locally
     *
     */
    public static void logInfo(String logTag, Throwable throwable) {
        if (null == throwable) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.info(logTag, "Cannot write exception to log, because it is null");
            }
            return;
        }

        if (CrashReportingSwitch.isEnabled()) {
            Crashlytics.log(Log.INFO, logTag, buildStackTraceText(throwable));
        } else {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.info(logTag, describeThrowable(throwable), throwable);
            }
        }
    }

    private static String describeThrowable(Throwable throwable) {
        if (null == throwable) {
            return "null";
        }
        return throwable.getClass().getName() + ": " + throwable.getMessage();
    }

    private static String buildStackTraceText(Throwable throwable) {
        String message = describeThrowable(throwable);

        if (null != throwable) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream(baos);
                throwable.printStackTrace(ps);
                ps.close();
                baos.close();
                message += "\n" + new String(baos.toByteArray(), "UTF-8");
            } catch (Throwable e) {
            if (DebugConfig.isLogEnabled()) {
                LogDispatcher.error(logTag, "Failed to build exception stack", e);
            }
                Crashlytics.logException(e);
            }
        }

        return message;
    }
}
