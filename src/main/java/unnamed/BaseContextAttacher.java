package unnamed;

import android.app.Application;

/**
 * Called from Application.attachBaseContext once the base context is attached. The app's minimum
 * API level (21) loads every dex file of the APK natively, so there is nothing left to install
 * here.
 */
public final class BaseContextAttacher {
    private BaseContextAttacher() {
    }

    public static void attach(Application application) {
    }
}
