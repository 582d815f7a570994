/*
 * Declares the asynchronous operations on a kid device's applications: setting and reading daily
 * time limits, fetching one app, app lists, permitted app ids, recent run history and usage
 * reports, allowing or locking apps, and cancelling pending requests. No operation returns a
 * value; each reports its result or error through the RequestCallback it is given.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface KidAppsHandler {
    /**
     * Interface fields are implicitly public static final; the implementation passes this value as
     * the number of history items to request for recent running apps.
     */
    int DEFAULT_COUNT_OF_ITEMS_FOR_DOWNLOAD = 21;
    int DEFAULT_COUNT_OF_ITEMS_FOR_FREE_USER = 20;
    int DEFAULT_COUNT_OF_ITEMS_FOR_PAID_USER = 30;

    void setDailyAppUsageRestriction(int dailyTime, long deviceId, long appId, RequestCallback<VoidResult> callback);

    void getTimeLimitForApp(long deviceId, long appId, RequestCallback<Integer> callback);

    void getAppById(long deviceId, long appId, boolean forcedRequestToServer, RequestCallback<ConsolidatedDeviceApplication> callback);

    void getRecentRunningAppsInfo(long deviceId, long appId, RequestCallback<List<RecentRunningAppInfo>> callback);

    void getPermittedAppsIdsForKidDevice(long deviceId, RequestCallback<HashSet<Long>> callback);

    void getAppsForKidDevice(long kidDeviceId, RequestCallback<List<ConsolidatedDeviceApplication>> callback);

    void getUsageReportForKidDevice(long deviceId, RequestCallback<VoidResult> callback);

    void allowAppsForKidDevice(long kidDeviceId, Set<Long> appsIds, RequestCallback<VoidResult> callback);

    void lockAppsForKidDevice(long kidDeviceId, Set<Long> appsIds, RequestCallback<VoidResult> callback);

    void cancelExecutingRequests();

    /**
     * Repeats the same three counts as public constants; the private constructor leaves INSTANCE
     * as the only instance.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int DEFAULT_COUNT_OF_ITEMS_FOR_FREE_USER = 20;
        public static final int DEFAULT_COUNT_OF_ITEMS_FOR_PAID_USER = 30;
        public static final int DEFAULT_COUNT_OF_ITEMS_FOR_DOWNLOAD = 21;

        private Companion() {}
    }
}
