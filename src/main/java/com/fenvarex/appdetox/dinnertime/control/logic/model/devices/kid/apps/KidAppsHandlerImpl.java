/*
 * Implements the kid-app operations by passing each request to the application network service
 * reached through ControlAppModelEntry, then adapting the reply in an anonymous RequestCallback
 * before handing it to the caller's callback. Successful replies also update shared state: the kid
 * apps repository, the connected kid devices repository, or a saved restriction in a lazily
 * created DatabaseAccess. Calls from setting a daily limit and from allowing or locking apps are
 * kept so cancelExecutingRequests can cancel them together; the other requests are not added to
 * that list. Reads prefer held data: getAppById answers from the repository unless forced, and a
 * zero server limit falls back to the saved restriction.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHSavedRestrictions;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ManageAppsOnDeviceParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.DeviceHistoryResult;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import retrofit2.Call;

import unnamed.DatabaseAccess;
import kotlin.collections.CollectionsKt;

public final class KidAppsHandlerImpl implements KidAppsHandler {
    /**
     * Property metadata for the lazy database delegate; the static initializer fills it, and
     * getDatabaseManager reads slot 0.
     */
    static final KProperty[] $$delegatedProperties;

    /**
     * The DatabaseAccess is built on the first getDatabaseManager call, so none exists until a
     * success handler or the time-limit fallback needs one.
     */
    private final Lazy databaseManager$delegate = LazyKt.lazy(() -> new DatabaseAccess());
    /**
     * Calls that cancelExecutingRequests can cancel. Entries stay here until that method clears
     * the list, including calls that have already finished.
     */
    private final List<Call<?>> executingRetrofitCalls = new ArrayList();

    /**
     * Builds one TimeRestriction per DayOfWeek value with the same daily time and sends the list
     * for appId. For example, dailyTime 60 gives entries that each allow 60, while a dailyTime of
     * zero or less sends an empty list.
     */
    @Override
    public void setDailyAppUsageRestriction(int dailyTime, final long deviceId, final long appId, final RequestCallback<VoidResult> callback){
        // The capacity is sized to the number of days, so the loop never has to grow the list.
        ArrayList timeRestrictions = new ArrayList(DayOfWeek.values().length);

        if (dailyTime > 0) {
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                timeRestrictions.add(new TimeRestriction(dayOfWeek, dailyTime, null));
            }
        }

        Call call = ControlAppModelEntry.INSTANCE
                .getNetworkService().getApplicationNetworkService()
                .setDailyApplicationUsageRestrictionV2(appId, timeRestrictions, new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // The limit is saved locally only after the server accepts it, so the fallback in
                // getTimeLimitForApp reads a confirmed value; a failure leaves the saved value
                // unchanged.
                KidAppsHandlerImpl.this.getDatabaseManager().saveRestrictions(Long.valueOf(appId), dailyTime);

                callback.onRequestSuccess(result);
            }
        });
        this.executingRetrofitCalls.add(call);
    }

    /**
     * Fetches the app's per-day restrictions and reduces them to one number through
     * getTimeLimitForAppFromTimeRestrictions, so the caller receives a single daily limit.
     */
    @Override
    public void getTimeLimitForApp(final long deviceId, final long appId, final RequestCallback<Integer> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().getApplicationUsageRestrictionsV2(deviceId, appId, (RequestCallback) new RequestCallback<List<TimeRestriction>>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(List<TimeRestriction> list) {
                super.onRequestSuccess(list);
                int timeLimitForAppFromTimeRestrictions = getTimeLimitForAppFromTimeRestrictions(appId, list);
                callback.onRequestSuccess(Integer.valueOf(timeLimitForAppFromTimeRestrictions));
            }
        });
    }

    // Largest allowed usage time of the restrictions, or the locally saved limit when none is set
    private int getTimeLimitForAppFromTimeRestrictions(long appId, List<TimeRestriction> timeRestrictions) {
        // Keeps the largest allowed time: restrictions allowing 30, 45 and 0 end the loop at 45.
        // An empty list leaves 0.
        int timeLimit = 0;
        for (TimeRestriction timeRestriction : timeRestrictions) {
            int allowedUsageTime = timeRestriction.getAllowedUsageTime();
            if (timeLimit < allowedUsageTime) {
                timeLimit = timeRestriction.getAllowedUsageTime();
            }
        }
        // A zero result, from an empty list or from all-zero entries, falls back to the value
        // saved by setDailyAppUsageRestriction; with no saved row the answer stays 0.
        if (timeLimit == 0) {
            LHSavedRestrictions l = getDatabaseManager().findRestrictionsByAKey(Long.valueOf(appId));
            timeLimit = l != null ? l.savedRestrictions : 0;
        }
        return timeLimit;
    }

    /**
     * Without forcing, a repository hit answers synchronously and no network request is made. A
     * miss or a forced request downloads the device's whole app list and picks the entry whose id
     * matches; the downloaded list is not stored in the repository.
     */
    @Override
    public void getAppById(final long deviceId, final long appId, boolean forceRequestToServer, final RequestCallback<ConsolidatedDeviceApplication> callback) {
        if (!forceRequestToServer) {
            ConsolidatedDeviceApplication appById = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getAppById(appId);
            if (appById != null) {
                callback.onRequestSuccess(appById);
                return;
            }
        }
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().getKidDeviceApplications(deviceId, (RequestCallback) new RequestCallback<List<ConsolidatedDeviceApplication>>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(List<ConsolidatedDeviceApplication> list) {
                // A null list, or a list without appId, ends in a failure carrying the generic
                // error string, so this handler gives the callback exactly one answer.
                if (list != null) {
                    for (ConsolidatedDeviceApplication consolidatedDeviceAppData : list) {
                        if (consolidatedDeviceAppData.getApplicationId() == appId) {
                            callback.onRequestSuccess(consolidatedDeviceAppData);
                            return;
                        }
                    }
                }
                callback.onRequestFailure(
                        new LHException(
                                DinnerTimePlusApplication.getContext().getString(R.string.err_etc)));
            }
        });
    }

    /**
     * Asks for DEFAULT_COUNT_OF_ITEMS_FOR_DOWNLOAD (21) history items for appId.
     */
    @Override
    public void getRecentRunningAppsInfo(long deviceId, final long appId, final RequestCallback<List<RecentRunningAppInfo>> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().getRecentRunningAppsHistory(deviceId, DEFAULT_COUNT_OF_ITEMS_FOR_DOWNLOAD, appId, new RequestCallback<DeviceHistoryResult>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(DeviceHistoryResult deviceHistoryResult) {
                // The reply also carries the device's consolidated data, which refreshes the
                // connected kid devices repository before the caller gets the history, so a caller
                // reading that repository inside its callback sees the update.
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().updateKidDevice(deviceHistoryResult.getConsolidatedDeviceData());

                callback.onRequestSuccess(deviceHistoryResult.getRecentRunningAppsInfo());
            }
        });
    }

    /**
     * Permitted means flagged as in the do-not-block list. The set is rebuilt from the full app
     * list on each call, and a null list gives an empty set rather than a failure.
     */
    @Override
    public void getPermittedAppsIdsForKidDevice(long deviceId, RequestCallback<HashSet<Long>> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().getKidDeviceApplications(deviceId, (RequestCallback) new RequestCallback<List<ConsolidatedDeviceApplication>>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(List<ConsolidatedDeviceApplication> list) {
                HashSet permittedAppsIds = new HashSet();
                if (list != null) {
                    for (ConsolidatedDeviceApplication consolidatedDeviceAppData : list) {
                        if (consolidatedDeviceAppData.isInDoNotBlockList()) {
                            permittedAppsIds.add(
                                    consolidatedDeviceAppData.getApplicationId());
                        }
                    }
                }
                callback.onRequestSuccess(permittedAppsIds);
            }
        });
    }

    /**
     * Uses the V2 app-list request, unlike getAppById and getPermittedAppsIdsForKidDevice.
     */
    @Override
    public void getAppsForKidDevice(long kidDeviceId, RequestCallback<List<ConsolidatedDeviceApplication>> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().getAppsForKidDeviceV2(kidDeviceId, (RequestCallback) new RequestCallback<List<ConsolidatedDeviceApplication>>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(List<ConsolidatedDeviceApplication> list) {
                // Sorts by the natural ordering of ConsolidatedDeviceApplication into a new list,
                // then stores that sorted list in the repository and hands the same list to the
                // caller, so both see the same order.
                List consolidatedDeviceDataList = CollectionsKt.sorted((Iterable) list);
                ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setKidDeviceApps(consolidatedDeviceDataList);
                callback.onRequestSuccess(consolidatedDeviceDataList);
            }
        });
    }

    /**
     * The id set is copied to a list for ManageAppsOnDeviceParameters, so the request follows the
     * set's iteration order. Because the input is a Set, the list holds no duplicate ids.
     */
    @Override
    public void allowAppsForKidDevice(long kidDeviceId, Set<Long> appsIds, final RequestCallback<VoidResult> callback) {
        Call call = ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().allowApplicationsForDevice(new ManageAppsOnDeviceParameters(kidDeviceId, CollectionsKt.toList((Iterable) appsIds)), new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(VoidResult voidResult) {
                callback.onRequestSuccess(voidResult);
            }
        });
        this.executingRetrofitCalls.add(call);
    }

    /**
     * Works like allowAppsForKidDevice but sends the ids to the deny request; its call is also
     * tracked for cancellation.
     */
    @Override
    public void lockAppsForKidDevice(long kidDeviceId, Set<Long> appsIds, final RequestCallback<VoidResult> callback) {
        Call call = ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().denyApplicationsForDevice(new ManageAppsOnDeviceParameters(kidDeviceId, CollectionsKt.toList((Iterable) appsIds)), new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(VoidResult voidResult) {
                callback.onRequestSuccess(voidResult);
            }
        });
        this.executingRetrofitCalls.add(call);
    }

    /**
     * Requests the report for today and yesterday as DayOfWeek values and, on success, stores the
     * data in the kid apps repository. The caller receives only an empty VoidResult and must read
     * the report from the repository.
     */
    @Override
    public void getUsageReportForKidDevice(long deviceId, final RequestCallback<VoidResult> callback) {
        // Uses the default time zone and locale to decide which day is today.
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK: 1 is Sunday, 7 is Saturday
        int currentDayOfWeek = calendar.get(7);
        DayOfWeek todayDayOfWeek = DayOfWeek.Companion.fromCalendarDay(currentDayOfWeek);

        // Steps back one day with wrap-around: Wednesday (4) gives Tuesday (3), and Sunday (1)
        // wraps to Saturday (7) instead of 0, which is outside Calendar's range.
        if (currentDayOfWeek > 1) {
            currentDayOfWeek--;
        } else {
            currentDayOfWeek = 7;
        }
        DayOfWeek yesterdayDayOfWeek = DayOfWeek.Companion.fromCalendarDay(currentDayOfWeek);
        ControlAppModelEntry.INSTANCE
                .getNetworkService().getApplicationNetworkService()
                .getUsageReport(deviceId, todayDayOfWeek, yesterdayDayOfWeek, new RequestCallback<UsageReportData>() {
            @Override
            public void onRequestFailure(Throwable th) {
                super.onRequestFailure(th);
                callback.onRequestFailure(th);
            }

            @Override
            public void onRequestSuccess(UsageReportData data) {
                ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setUsageReportForSelectedKidDevice(data);
                callback.onRequestSuccess(new VoidResult());
            }
        });
    }

    /**
     * Cancels the network service's requests first, then each tracked call, skipping null entries.
     * It then empties the list so later cancellations do not revisit old calls.
     */
    @Override
    public void cancelExecutingRequests() {
        ControlAppModelEntry.INSTANCE.getNetworkService().getApplicationNetworkService().cancelExecutingRequests();
        for (Call retrofitcall : this.executingRetrofitCalls) {
            if (retrofitcall != null) {
                retrofitcall.cancel();
            }
        }
        this.executingRetrofitCalls.clear();
    }

    /**
     * Reads the lazy delegate: the first call constructs the DatabaseAccess, and later calls
     * return that same instance.
     */
    private DatabaseAccess getDatabaseManager() {
        Lazy lazy = this.databaseManager$delegate;
        KProperty property = $$delegatedProperties[0];
        return (DatabaseAccess) lazy.getValue();
    }

    static {
        // Fills the single metadata slot that getDatabaseManager reads, before any instance is
        // created.
        KProperty[] kPropertyArr = new KProperty[1];
        kPropertyArr[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(KidAppsHandlerImpl.class), "databaseManager", "getDatabaseManager()Lcom/fenvarex/appdetox/dinnertime/control/logic/database/DatabaseManager;"));
        $$delegatedProperties = kPropertyArr;
    }
}
