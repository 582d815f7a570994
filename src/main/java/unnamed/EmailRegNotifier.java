/*
 * Process-wide singleton that counts app launches in a private preferences file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class EmailRegNotifier {

  private static final int LAUNCH_COUNT = 5;

  private static final String PREFERENCES_NAME = "email_reg_notifier";
  private static final String KEY_LAUNCH_COUNT = "key_launch_count";

  private static volatile EmailRegNotifier instance;

  /**
   * Double-checked locking; the volatile field makes other threads see only a fully constructed
   * instance.
   */
  public static EmailRegNotifier getInstance() {
    EmailRegNotifier localInstance = instance;
    if (localInstance == null) {
      synchronized (EmailRegNotifier.class) {
        localInstance = instance;
        if (localInstance == null) {
          instance = localInstance = new EmailRegNotifier();
        }
      }
    }
    return localInstance;
  }

  /**
   * Increments the launch counter stored in shared preferences.
   */
  @SuppressLint("ApplySharedPref")
  public void incrementLaunchCount(final Context context) {
    final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, 0);
    // A missing count defaults to LAUNCH_COUNT - 1, so the first call stores 5.
    final int count = prefs.getInt(KEY_LAUNCH_COUNT, LAUNCH_COUNT - 1);
    // commit writes synchronously, which is why the lint warning is suppressed.
    prefs.edit().putInt(KEY_LAUNCH_COUNT, count + 1).commit();
  }
}
