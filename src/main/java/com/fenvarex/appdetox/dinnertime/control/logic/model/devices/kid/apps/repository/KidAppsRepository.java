/*
 * In-memory store contract for one kid device's app data: the full app list, recently running
 * apps, allowed and locked app lists, the ids selected in each of those lists, tracked and
 * untracked time limit ids, one selected timed break entry and a usage report. Through the two
 * inherited observable interfaces, callers register observers that hear about allowed, locked,
 * time limit and report sorting changes. Writers call the set, add, update and move methods,
 * readers use the getters, and clearCachedData resets everything.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.KidAppsDataChangesObservable;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.ReportSortingOrderObservable;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.LimitType;
import unnamed.TimedBreakEntry;

public interface KidAppsRepository extends KidAppsDataChangesObservable, ReportSortingOrderObservable {
    void setKidDeviceApps(@NotNull List<ConsolidatedDeviceApplication> appsForKidDevice);

    @NotNull List<ConsolidatedDeviceApplication> getKidApps();

    void setRecentRunningAppsInfo(@NotNull List<RecentRunningAppInfo> recentRunningAppsInfo);

    @NotNull List<RecentRunningAppInfo> getRecentRunningAppsInfo();

    void setAllowedKidApps(@NotNull List<ConsolidatedDeviceApplication> allowedKidApps);

    /**
     * Replaces the allowed entry whose application id matches the argument; in
     * KidAppsRepositoryImpl nothing is inserted when no entry matches.
     */
    void updateAllowedKidAppInfo(@NotNull ConsolidatedDeviceApplication newKidAppInfo);

    void addAllowedKidApp(@NotNull ConsolidatedDeviceApplication allowedKidApp);

    /**
     * Takes application ids, not positions; ids with no app in the allowed list are ignored.
     */
    void moveAppsFromAllowedToLocked(@NotNull Set<Long> appsIds);

    @NotNull List<ConsolidatedDeviceApplication> getAllowedKidApps();

    void setLockedKidApps(@NotNull List<ConsolidatedDeviceApplication> lockedKidApps);

    void updateLockedKidAppInfo(@NotNull ConsolidatedDeviceApplication newKidAppInfo);

    void addLockedKidApp(@NotNull ConsolidatedDeviceApplication lockedKidApp);

    void moveAppsFromLockedToAllowed(@NotNull Set<Long> appsIds);

    @NotNull List<ConsolidatedDeviceApplication> getLockedKidApps();

    void setCurrentSelectedAppInfo(@NotNull TimedBreakEntry currentSelectedAppInfo);

    @Nullable TimedBreakEntry getCurrentSelectedAppInfo();

    /**
     * Looks only in the list set by setKidDeviceApps, returning null when no app has the id.
     */
    @Nullable ConsolidatedDeviceApplication getAppById(long appId);

    void clearCachedAppInfo();

    void clearKidDeviceApps();

    void addAllowedSelectedAppId(long appId);

    void removeAllowedSelectedAppId(long appId);

    void clearAllowedSelectedAppsIds();

    @NotNull Set<Long> getAllowedSelectedAppsIds();

    void addLockedSelectedAppId(long appId);

    void removeLockedSelectedAppId(long appId);

    void clearLockedSelectedAppsIds();

    @NotNull Set<Long> getLockedSelectedAppsIds();

    void setNotTrackedTimeLimitAppsIds(@NotNull Set<Long> appsIds);

    @NotNull Set<Long> getNotTrackedTimeLimitAppsIds();

    void setTrackedTimeLimitAppsIds(@NotNull Set<Long> appsIds);

    @NotNull Set<Long> getTrackedTimeLimitAppsIds();

    void setUsageReportForSelectedKidDevice(@Nullable UsageReportData usageReport);

    @Nullable UsageReportData getUsageReportForSelectedKidDevice();

    /**
     * Also fires the sorting order callback, even while no usage report is held.
     */
    void updateReportSortingOrder(@NotNull LimitType reportSortingOrder);

    void clearUsageReport();

    void clearCachedData();
}
