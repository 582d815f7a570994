/*
 * Static helpers that show short or long toasts from a string resource id or a ready string. Every
 * public entry point ignores a null context, catches exceptions and logs them only when debug
 * tools are on, then hands off to one private method that posts the toast to the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Helper class that provides methods for
 * showing a Toast on the device
 *
 */



public class Toaster {

    /**
     * Log tag passed to the crash logger.
     */
    static String TAG = "apj";

    public static void showShortToast(Context context, int messageId) {

        if (context == null) {
            return;
        }

        try {

            // A bad id makes getString throw; the catch below swallows it, so the caller never
            // sees the failure.
            String message = context.getString(messageId);
            showToast(context, message, Toast.LENGTH_SHORT);

        } catch(Exception e) {
            if(DebugConfig.isDebugToolsEnabled()) {
                CrashLogger.logError(TAG, e);
            }
        }
    }

    public static void showShortToast(Context context, String message) {

        if (context == null) {
            return;
        }

        // Null or empty text shows nothing; the id overloads have no such check on the resolved
        // string.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            showToast(context, message, Toast.LENGTH_SHORT);
        } catch(Exception e) {
            if(DebugConfig.isDebugToolsEnabled()) {
                CrashLogger.logError(TAG, e);
            }
        }
    }

    public static void showLongToast(Context context, int messageId) {

        if (context == null) {
            return;
        }

        try {

            String message = context.getString(messageId);
            showToast(context, message, Toast.LENGTH_LONG);

        } catch(Exception e) {
            if(DebugConfig.isDebugToolsEnabled()) {
                CrashLogger.logError(TAG, e);
            }
        }
    }

    public static void showLongToast(Context context, String message) {

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            showToast(context, message, Toast.LENGTH_LONG);
        } catch(Exception e) {
            if(DebugConfig.isDebugToolsEnabled()) {
                CrashLogger.logError(TAG, e);
            }
        }
    }

    private static void showToast(final Context context, final String message, final int duration) {
        // Posting to the main looper lets callers on any thread show a toast; an exception inside
        // run happens later and escapes the callers' try blocks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });

    }
}
