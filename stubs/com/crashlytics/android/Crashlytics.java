/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics, not served by any package
 * registry here). Written from the app's calls: new Crashlytics.Builder().core(..).build(),
 * Crashlytics.logException(Throwable) and Crashlytics.log(int, String, String). Nothing is sent over
 * the network; everything goes to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
