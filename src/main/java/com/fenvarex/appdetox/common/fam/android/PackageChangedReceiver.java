/*
 * Turns system package broadcasts into listener callbacks, classifying each as added, updated or
 * removed. Register it with the filter from createIntentFilter, which picks the three actions and
 * the package data scheme. onReceive reads the package name from the intent's data URI and uses
 * the EXTRA_REPLACING and EXTRA_DATA_REMOVED flags to choose the callback. Each chosen callback
 * runs on its own new thread through ErrorHandlingRunnable, so onReceive returns at once and the
 * listener work happens off the broadcast thread.
 */
package com.fenvarex.appdetox.common.fam.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.ErrorHandlingRunnable;
import unnamed.PackageListener;

public class PackageChangedReceiver extends BroadcastReceiver {
    /**
     * Shared by every dispatch thread; since each event starts a separate thread, callbacks for
     * close events may run at the same time and in any order.
     */
    private final PackageListener packageListener;

    public PackageChangedReceiver(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null action would make this String switch throw NullPointerException; actions other
        // than the three cases fall through with no effect.
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED: {
                String packageName = extractPackageName(intent);
                if (packageName != null) {
                    // The fixed package name is skipped only for additions and updates, so its
                    // removal is still dispatched by the cases below.
                    if (!TextUtils.equals(packageName, "com.fenvarex.appdetox.common.fam")) {
                        // EXTRA_REPLACING is true when a package is updated, so updates are reported
                        // as updates, not as fresh installs.
                        boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                        if (!isUpdate) {
                            dispatchPackageAdded(packageName);
                        } else {
                            dispatchPackageUpdated(packageName);
                        }
                    }
                }
                break;
            }
            case Intent.ACTION_PACKAGE_REMOVED: {
                String packageName = extractPackageName(intent);
                if (packageName != null) {
                    boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    boolean dataRemoved = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false);

                    // An update also sends REMOVED with EXTRA_REPLACING set; skipping it keeps an
                    // update from looking like an uninstall. When data is removed, FULLY_REMOVED
                    // follows and reports the removal instead.
                    if (!isUpdate && !dataRemoved) {
                        dispatchPackageRemoved(packageName);
                    }
                }
                break;
            }
            // Dispatched with no replacing check; REMOVED skips uninstalls whose data is removed,
            // so each uninstall reaches onPackageRemoved once.
            case Intent.ACTION_PACKAGE_FULLY_REMOVED: {
                String packageName = extractPackageName(intent);
                if (packageName != null) {
                    dispatchPackageRemoved(packageName);
                }
                break;
            }
        }
    }

    /**
     * A new unpooled thread per event keeps listener work off onReceive; nothing orders this
     * thread against those started for later events.
     */
    private void dispatchPackageAdded(final String packageName) {
        new Thread(new ErrorHandlingRunnable() {
            @Override
            public void doWork() throws Exception {
                packageListener.onPackageAdded(packageName);
            }
        }).start();
    }

    private void dispatchPackageUpdated(final String packageName) {
        new Thread(new ErrorHandlingRunnable() {
            @Override
            public void doWork() throws Exception {
                packageListener.onPackageUpdated(packageName);
            }
        }).start();
    }

    private void dispatchPackageRemoved(final String packageName) {
        new Thread(new ErrorHandlingRunnable() {
            @Override
            public void doWork() throws Exception {
                packageListener.onPackageRemoved(packageName);
            }
        }).start();
    }

    /**
     * Package broadcasts carry a URI such as "package:com.example.app", whose scheme-specific part
     * is the bare name "com.example.app"; no data yields null and the event is dropped.
     */
    private String extractPackageName(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            return data.getSchemeSpecificPart();
        }
        return null;
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Without a data scheme the filter would match only intents that have no data, and these
        // package broadcasts all carry a package URI.
        intentFilter.addDataScheme("package");
        return intentFilter;
    }
}
