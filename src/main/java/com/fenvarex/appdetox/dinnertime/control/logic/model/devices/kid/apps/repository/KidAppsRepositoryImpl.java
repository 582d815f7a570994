/*
 * Keeps kid device app data in plain fields and pushes change notices to registered observers
 * synchronously, on the calling thread. The setters for the full, allowed and locked app lists
 * copy their input, while the getters hand back the live collections, so callers that edit them
 * change stored state without any notice. Allowed and locked changes fire onAllowedAppsChanged or
 * onLockedAppsChanged after the edit, and the move methods route each app through the add method
 * of the target list.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.KidAppsDataChangesObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.ReportSortingOrderObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import unnamed.LimitType;
import unnamed.TimedBreakEntry;

public final class KidAppsRepositoryImpl implements KidAppsRepository {
    @NotNull
    private List<ConsolidatedDeviceApplication> kidDeviceApps = new ArrayList<>();

    @NotNull
    private List<RecentRunningAppInfo> recentRunningAppsInfo = new ArrayList<>();

    @NotNull
    private List<ConsolidatedDeviceApplication> allowedKidApps = new ArrayList<>();

    @NotNull
    private List<ConsolidatedDeviceApplication> lockedKidApps = new ArrayList<>();

    @NotNull
    private Set<Long> selectedAllowedAppsIds = new HashSet<>();

    @NotNull
    private Set<Long> selectedLockedAppsIds = new HashSet<>();

    @NotNull
    private Set<Long> notTrackedTimeLimitAppsIds = new HashSet<>();

    @NotNull
    private Set<Long> trackedTimeLimitAppsIds = new HashSet<>();

    /**
     * Null until setCurrentSelectedAppInfo runs; reset to null by clearCachedAppInfo and
     * clearCachedData.
     */
    private TimedBreakEntry currentSelectedAppInfo;

    /**
     * Null when no report is held; updateReportSortingOrder writes into it only when present.
     */
    private UsageReportData usageReportForSelectedKidDevice;

    /**
     * Plain ArrayLists: registering the same observer twice makes it called twice, and remove
     * drops only one entry. Observers must not register or remove observers from inside a
     * callback, since the for-each loops that notify would then throw
     * ConcurrentModificationException.
     */
    private List<KidAppsDataChangesObserver> kidAppsDataChangesObservers = new ArrayList<>();
    private List<ReportSortingOrderObserver> reportSortingOrderObservers = new ArrayList<>();

    @Override
    public void registerKidAppsDataChangesObserver(@NotNull KidAppsDataChangesObserver observer) {
        kidAppsDataChangesObservers.add(observer);
    }

    @Override
    public void removeKidAppsDataChangesObserver(@NotNull KidAppsDataChangesObserver observer) {
        kidAppsDataChangesObservers.remove(observer);
    }

    @Override
    public void registerReportSortingObserver(@NotNull ReportSortingOrderObserver observer) {
        reportSortingOrderObservers.add(observer);
    }

    @Override
    public void removeReportSortingObserver(@NotNull ReportSortingOrderObserver observer) {
        reportSortingOrderObservers.remove(observer);
    }

    @Override
    public void setKidDeviceApps(@NotNull List<ConsolidatedDeviceApplication> appsForKidDevice) {
        // toMutableList builds a new list, so later edits to the argument do not reach the
        // repository, and clearing this list leaves the caller's list alone. No observer is told.
        kidDeviceApps = CollectionsKt.toMutableList((Collection) appsForKidDevice);
    }

    @NotNull
    @Override
    public List<ConsolidatedDeviceApplication> getKidApps() {
        return kidDeviceApps;
    }

    @Override
    public void setRecentRunningAppsInfo(@NotNull List<RecentRunningAppInfo> recentRunningAppsInfo) {
        // Unlike the other list setters, the given list is kept as is rather than copied, so
        // clearCachedData empties the caller's list object too.
        this.recentRunningAppsInfo = recentRunningAppsInfo;
    }

    @Override
    public void notifyObserversAboutAppTimeLimitChanges() {
        // None of this class's setters call this, so changes made through
        // setTrackedTimeLimitAppsIds or setNotTrackedTimeLimitAppsIds are announced only when a
        // caller invokes it.
        for (KidAppsDataChangesObserver observer : kidAppsDataChangesObservers) {
            observer.onAppsTimeLimitChanged();
        }
    }

    @NotNull
    @Override
    public List<RecentRunningAppInfo> getRecentRunningAppsInfo() {
        return recentRunningAppsInfo;
    }

    @Override
    public void setAllowedKidApps(@NotNull List<ConsolidatedDeviceApplication> allowedKidApps) {
        this.allowedKidApps = CollectionsKt.toMutableList((Collection) allowedKidApps);
        notifyObserversAboutAllowedKidAppsChanges();
    }

    @Override
    public void updateAllowedKidAppInfo(@NotNull ConsolidatedDeviceApplication newKidAppInfo) {
        // Replaces every entry with the same application id, keeping its position, while the index
        // counter follows the for-each position. ArrayList.set is not a structural change, so it
        // does not break the loop. Example: allowed [A(id 1), B(id 2)] with new B' (id 2) gives
        // [A, B']. Observers are notified even when nothing matched.
        int index = 0;

        for (ConsolidatedDeviceApplication kidApp : allowedKidApps) {
            if (kidApp.getApplicationId() == newKidAppInfo.getApplicationId()) {
                allowedKidApps.set(index, newKidAppInfo);
            }

            index++;
        }

        notifyObserversAboutAllowedKidAppsChanges();
    }

    @Override
    public void addAllowedKidApp(@NotNull ConsolidatedDeviceApplication allowedKidApp) {
        allowedKidApps.add(allowedKidApp);
        notifyObserversAboutAllowedKidAppsChanges();
    }

    @Override
    public void moveAppsFromAllowedToLocked(@NotNull Set<Long> appsIds) {
        // Matches are collected here and removed after the loop, because removing from
        // allowedKidApps while iterating it would throw ConcurrentModificationException.
        List<ConsolidatedDeviceApplication> appsForRemove = new ArrayList<>();

        for (ConsolidatedDeviceApplication allowedKidApp : allowedKidApps) {
            if (appsIds.contains(allowedKidApp.getApplicationId())) {
                // Going through addLockedKidApp appends to the end of the locked list and fires
                // onLockedAppsChanged once per moved app, before the app leaves the allowed list.
                // Example: allowed [A(1), B(2), C(3)] with ids {1, 3} appends A then C to locked
                // with two locked notices, leaves allowed as [B], then sends one allowed notice,
                // even when no id matched.
                addLockedKidApp(allowedKidApp);

                appsForRemove.add(allowedKidApp);
            }
        }

        allowedKidApps.removeAll(appsForRemove);
        notifyObserversAboutAllowedKidAppsChanges();
    }

    @Override
    public void notifyObserversAboutAllowedKidAppsChanges() {
        for (KidAppsDataChangesObserver observer : kidAppsDataChangesObservers) {
            observer.onAllowedAppsChanged();
        }
    }

    @NotNull
    @Override
    public List<ConsolidatedDeviceApplication> getAllowedKidApps() {
        return allowedKidApps;
    }

    @Override
    public void setLockedKidApps(@NotNull List<ConsolidatedDeviceApplication> lockedKidApps) {
        this.lockedKidApps = CollectionsKt.toMutableList((Collection) lockedKidApps);
        notifyObserversAboutLockedKidAppsChanges();
    }

    @Override
    public void updateLockedKidAppInfo(@NotNull ConsolidatedDeviceApplication newKidAppInfo) {
        // Mirror of updateAllowedKidAppInfo for the locked list: every entry with a matching id is
        // replaced in place, and the locked notice fires whether or not anything matched.
        int index = 0;

        for (ConsolidatedDeviceApplication kidApp : lockedKidApps) {
            if (kidApp.getApplicationId() == newKidAppInfo.getApplicationId()) {
                lockedKidApps.set(index, newKidAppInfo);
            }

            index++;
        }

        notifyObserversAboutLockedKidAppsChanges();
    }

    @Override
    public void addLockedKidApp(@NotNull ConsolidatedDeviceApplication lockedKidApp) {
        lockedKidApps.add(lockedKidApp);
        notifyObserversAboutLockedKidAppsChanges();
    }

    @Override
    public void moveAppsFromLockedToAllowed(@NotNull Set<Long> appsIds) {
        // Mirror of moveAppsFromAllowedToLocked: each match is appended to allowedKidApps through
        // addAllowedKidApp, firing one allowed notice per app, then the matches leave
        // lockedKidApps in one step after the loop, followed by a single locked notice.
        List<ConsolidatedDeviceApplication> appsForRemove = new ArrayList<>();

        for (ConsolidatedDeviceApplication lockedKidApp : lockedKidApps) {
            if (appsIds.contains(lockedKidApp.getApplicationId())) {
                addAllowedKidApp(lockedKidApp);

                appsForRemove.add(lockedKidApp);
            }
        }

        lockedKidApps.removeAll(appsForRemove);
        notifyObserversAboutLockedKidAppsChanges();
    }

    @Override
    public void notifyObserversAboutLockedKidAppsChanges() {
        for (KidAppsDataChangesObserver observer : kidAppsDataChangesObservers) {
            observer.onLockedAppsChanged();
        }
    }

    @NotNull
    @Override
    public List<ConsolidatedDeviceApplication> getLockedKidApps() {
        return lockedKidApps;
    }

    @Override
    public void setCurrentSelectedAppInfo(@NotNull TimedBreakEntry currentSelectedAppInfo) {
        this.currentSelectedAppInfo = currentSelectedAppInfo;
    }

    @Nullable
    @Override
    public TimedBreakEntry getCurrentSelectedAppInfo() {
        return currentSelectedAppInfo;
    }

    @Nullable
    @Override
    public ConsolidatedDeviceApplication getAppById(long appId) {
        // Linear search of the full app list only, so apps held just in the allowed or locked
        // lists are not found; the first match wins, and an empty list or no match yields null.
        for (ConsolidatedDeviceApplication deviceApplication : kidDeviceApps) {
            if (deviceApplication.getApplicationId() == appId) {
                return deviceApplication;
            }
        }

        return null;
    }

    @Override
    public void clearCachedAppInfo() {
        currentSelectedAppInfo = null;
    }

    @Override
    public void clearKidDeviceApps() {
        // Empties the list in place; the allowed, locked and other collections are untouched, and
        // no observer is told.
        kidDeviceApps.clear();
    }

    @Override
    public void addAllowedSelectedAppId(long appId) {
        // HashSet makes adding an id already present, or removing an absent one, a no-op.
        selectedAllowedAppsIds.add(appId);
    }

    @Override
    public void removeAllowedSelectedAppId(long appId) {
        selectedAllowedAppsIds.remove(appId);
    }

    @Override
    public void clearAllowedSelectedAppsIds() {
        selectedAllowedAppsIds.clear();
    }

    @NotNull
    @Override
    public Set<Long> getAllowedSelectedAppsIds() {
        // Returns the live set, so callers clearing or editing it change the stored selection.
        return selectedAllowedAppsIds;
    }

    @Override
    public void addLockedSelectedAppId(long appId) {
        selectedLockedAppsIds.add(appId);
    }

    @Override
    public void removeLockedSelectedAppId(long appId) {
        selectedLockedAppsIds.remove(appId);
    }

    @Override
    public void clearLockedSelectedAppsIds() {
        selectedLockedAppsIds.clear();
    }

    @NotNull
    @Override
    public Set<Long> getLockedSelectedAppsIds() {
        return selectedLockedAppsIds;
    }

    @Override
    public void setNotTrackedTimeLimitAppsIds(@NotNull Set<Long> appsIds) {
        // Copies the ids into a new mutable set; no observer is notified.
        notTrackedTimeLimitAppsIds = CollectionsKt.toMutableSet((Iterable) appsIds);
    }

    @NotNull
    @Override
    public Set<Long> getNotTrackedTimeLimitAppsIds() {
        return notTrackedTimeLimitAppsIds;
    }

    @Override
    public void setTrackedTimeLimitAppsIds(@NotNull Set<Long> appsIds) {
        trackedTimeLimitAppsIds = CollectionsKt.toMutableSet((Iterable) appsIds);
    }

    @NotNull
    @Override
    public Set<Long> getTrackedTimeLimitAppsIds() {
        return trackedTimeLimitAppsIds;
    }

    @Override
    public void setUsageReportForSelectedKidDevice(@Nullable UsageReportData usageReport) {
        usageReportForSelectedKidDevice = usageReport;
    }

    @Nullable
    @Override
    public UsageReportData getUsageReportForSelectedKidDevice() {
        return usageReportForSelectedKidDevice;
    }

    @Override
    public void updateReportSortingOrder(@NotNull LimitType reportSortingOrder) {
        // The sorting order is stored on the report object itself, so with no report held the new
        // order is dropped, yet observers are still told.
        if (usageReportForSelectedKidDevice != null) {
            usageReportForSelectedKidDevice.setReportSortingOrder(reportSortingOrder);
        }

        notifyObserversAboutReportsSortingOrderChanges();
    }

    @Override
    public void notifyObserversAboutReportsSortingOrderChanges() {
        for (ReportSortingOrderObserver observer : reportSortingOrderObservers) {
            observer.onReportSortingOrderChanged();
        }
    }

    @Override
    public void clearUsageReport() {
        usageReportForSelectedKidDevice = null;
    }

    @Override
    public void clearCachedData() {
        // Clears every collection in place and nulls both single values, but keeps all registered
        // observers and sends no notice, so observers are not told of the emptied lists.
        recentRunningAppsInfo.clear();
        kidDeviceApps.clear();
        allowedKidApps.clear();
        lockedKidApps.clear();
        selectedAllowedAppsIds.clear();
        selectedLockedAppsIds.clear();
        notTrackedTimeLimitAppsIds.clear();
        trackedTimeLimitAppsIds.clear();
        currentSelectedAppInfo = null;
        usageReportForSelectedKidDevice = null;
    }
}
