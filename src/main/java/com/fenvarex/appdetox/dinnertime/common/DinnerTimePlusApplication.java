/*
 * Application entry point that sets up process-wide services in a fixed order. attachBaseContext
 * hands the application to BaseContextAttacher. onCreate first stores the application context in a
 * static field, then sets the crash-reporting switch before Crashlytics is built, so the core's
 * disabled flag reads the value just set. Next it creates AppPreferences2, may apply StrictMode,
 * and uses the preferences to force debug mode and pick the app mode through AppModeController.
 * The last two steps need appComponent, so its creation must stay ahead of them.
 */
package com.fenvarex.appdetox.dinnertime.common;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import unnamed.AppModeController;
import unnamed.AppPreferences2;
import unnamed.BaseContextAttacher;
import unnamed.CrashReportingSwitch;
import unnamed.DebugConfig;
import unnamed.GroupType;

/**
 * Entry point for application. Here initialized base app components.
 */
public final class DinnerTimePlusApplication
    extends Application {
    /**
     * Null until onCreate runs; getContext returns it so static callers can reach the application
     * context.
     */
    private static Context                                 appContext;
    private        AppPreferences2 appComponent = null;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseContextAttacher.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        CrashReportingSwitch.setEnabled(true);

        Fabric.with(
            this,
            new Crashlytics.Builder()
                .core(
                    new CrashlyticsCore.Builder()
                        .disabled(!CrashReportingSwitch.isEnabled())
                        .build()
                )
                .build()
        );

        appComponent = new AppPreferences2();

        if (DebugConfig.isStrictModeEnabled()) {
            configureStrictMode();
        }

        DebugConfig.setDebugForced(appComponent.isUserDebugModeEnabled());

        // Picks the group type stored in preferences, so the app starts in the mode saved there.
        GroupType groupType = appComponent.getAppMode();
        AppModeController.INSTANCE.selectAppMode(groupType);
    }

    public static Context getContext() {
        return appContext;
    }

    private void configureStrictMode() {
        // The thread policy covers the thread calling onCreate: network access and custom slow
        // calls raise a dialog and a log entry.
        StrictMode.setThreadPolicy(
            new StrictMode.ThreadPolicy.Builder()
                .detectCustomSlowCalls()
                .detectNetwork()
                .penaltyDialog()
                .penaltyLog()
                .build()
        );

        // Leaked activities, closables and SQLite objects are only logged, not fatal.
        StrictMode.setVmPolicy(
            new StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .build()
        );
    }
}
