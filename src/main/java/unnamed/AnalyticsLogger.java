/*
 * Sends an event name to Flurry. Null or empty names are skipped, and any exception is handed to
 * the crash logger so it never reaches the caller.
 */
package unnamed;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

public class AnalyticsLogger {
	static final String TAG = "agm";

	public static void logEvent(String eventName) {
		try {
			if (TextUtils.isEmpty(eventName)) {
				return;
			}

			FlurryAgent.logEvent(eventName);
		} catch (Exception ex) {
			CrashLogger.logError(TAG, ex);
		}
	}
}
