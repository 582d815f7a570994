package com.fenvarex.appdetox.dinnertime.control.logic.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppVersionInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult;

import unnamed.AppPreferences2;

/**
 * Implemented 'version' model.
 * </br>
 * Supports the ability to checking current app version is equals to saved version code.
 * Send app version info to the server to check whether an update is required.
 * We check on conditions what we can show app rater banner and set 'dont_show_again' params for app rater dialog
 */
public final class AppVersionControllerImpl implements AppVersionController {

    private final AppPreferences2 sharedPrefsManager;

    private static final int DEFAULT_VERSION_CODE = 0;
    private static final int DAYS_UNTIL_PROMPT = 3;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in int before widening to long.
     * Because the constant is long, the prompt delay is computed in long: 3 days = 259,200,000 ms.
     */
    private static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public AppVersionControllerImpl() {
        sharedPrefsManager = new AppPreferences2();
    }

    @Override
    public boolean isCurrentVersionCodeDiffersFromSaved() {
        final int savedVersionCode = sharedPrefsManager.getAppVersionCode();
        final int currentVersionCode = getCurrentVersionCode();
        return currentVersionCode != savedVersionCode;
    }


    private int getCurrentVersionCode() {
        Context appContext = DinnerTimePlusApplication.getContext();
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // The cast keeps only the low 32 bits of the long version code. On API 28+ any
                // major-version bits in the upper half are dropped.
                return (int) packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, the code is 0. Any nonzero saved code then reads as
            // "differs", and checkAppVersion will not overwrite it.
            return DEFAULT_VERSION_CODE;
        }
    }


    @Override
    public void checkAppVersion(final RequestCallback<ValidateAppVersionResult> requestCallbackListener) {
        int currentVersionCode = getCurrentVersionCode();
        int savedVersionCode = sharedPrefsManager.getAppVersionCode();
        //Save up-to-date version if needed
        if (currentVersionCode > savedVersionCode) {
            // The saved code only ever moves up. After a downgrade, the lower current code is
            // never stored, so isCurrentVersionCodeDiffersFromSaved keeps returning true.
            sharedPrefsManager.setAppVersionCode(currentVersionCode);
        }

        //Send to the server to check is it required to update application
        final AppVersionInfo checkAppVersionRequestInfo = new AppVersionInfo(getCurrentVersionCode());
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().validateApplicationVersion(checkAppVersionRequestInfo, requestCallbackListener);
    }

    @Override
    public boolean isNeedToShowAppRateDialog() {
        // Runs before any early return, so every call counts as a launch, even once "don't show
        // again" is set.
        increaseAppLaunchCount();

        //If "don't show any more" is set for the rater dialog - do nothing
        if (sharedPrefsManager.getDontShowAgain()) {
            return false;
        }

        // Get date of first launch
        long firstLaunchDate = sharedPrefsManager.getFirstLaunchDate();
        // 0 means no first-launch date is stored yet. The first call stores now, so the dialog
        // cannot show sooner than three days after that call.
        if (firstLaunchDate == 0) {
            firstLaunchDate = System.currentTimeMillis();
            sharedPrefsManager.setFirstLaunchDate(firstLaunchDate);
        }

        // For example, first launch at 1,000,000 ms gives true from 260,200,000 ms onward, and
        // false before that.
        return System.currentTimeMillis() >= (firstLaunchDate + (DAYS_UNTIL_PROMPT * ONE_DAY_IN_MILLIS));
    }


    private void increaseAppLaunchCount() {
        long launchCount = sharedPrefsManager.getLaunchCount();
        sharedPrefsManager.setLaunchCount(++launchCount);
    }


    @Override
    public void setAppRaterDontShowAgainEnabled() {
        sharedPrefsManager.setDontShowAgain(true);
    }
}
