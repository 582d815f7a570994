/*
 * Drives the screen for the selected kid device that shows the weekday and weekend daily limits,
 * today's usage with a scaled bar, and the number of tracked apps. onStart loads restrictions from
 * the repository cache, or from the network when the cache is empty. Between onResume and onPause
 * the presenter is registered as a repository observer, so changes re-render through
 * showRestrictions; onStop cancels outstanding requests. openWeekdaysLimit and openWeekendLimit
 * set the repository's editable type, which DailyLimitPresenter reads, before navigating.
 * saveRestrictions sends the cached restrictions with the non-tracked app ids, and on success,
 * like discardChanges, clears both caches and goes back.
 */
package unnamed;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeLimits;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.KidAppsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.observer.DailyTimeRestrictionsObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DailyDeviceUsageRestrictionParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimeRestrictionsPresenter
    extends BasePresenter
    implements TimeRestrictionsActions, DailyTimeRestrictionsObserver
{

    public static final Companion companion = new Companion(null);

    private final KidAppsHandler kidAppsHandler = new KidAppsHandlerImpl();
    private final KidDevicesHandler kidDevicesHandler =
            new KidDevicesHandlerImpl();
    /**
     * Navigator for the screen; may be null and is checked before each use.
     */
    private final AccountNavigator timeLimitView;
    /**
     * May be null; rendering is skipped when it is.
     */
    private AppTimeLimitView2 restrictionsView;
    /**
     * Set once in the constructor and not refreshed while the presenter lives.
     */
    private int todayUsageMinutes;

    public TimeRestrictionsPresenter(AppTimeLimitView2 restrictionsView2, AccountNavigator timeLimitNavigator) {

        super(restrictionsView2);
        this.restrictionsView = restrictionsView2;
        this.timeLimitView = timeLimitNavigator;
        ConsolidatedDevice device = getSelectedDevice();
        // Usage counts only when the device's last activity falls on the same calendar day as now;
        // otherwise it is treated as 0. A missing device passes timestamp 0.
        boolean isToday = TimeUtils.isSameDay(
                new TimeUtils.CalendarComparator(),
                device != null ? device.getLastActivityGmtTimestamp() : 0L,
                System.currentTimeMillis()
        );
        int usageMinutes = 0;
        if (isToday) {
            ConsolidatedDevice currentDevice = getSelectedDevice();
            if (currentDevice != null) {
                usageMinutes = currentDevice.getDailyAstMinutes();
            }
        }
        this.todayUsageMinutes = usageMinutes;
    }

    private ConsolidatedDevice getSelectedDevice() {

        return ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
    }

    @Override public void onResume() {

        // Paired with removal in onPause, so change callbacks arrive only while the screen is
        // resumed.
        ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().registerDailyTimeReistrictionsObserver(
                this
        );
    }

    @Override public void onStart() {

        super.onStart();
        // Runs on every start, so the screen re-renders each time it becomes visible.
        loadRestrictions();
    }

    @Override public void onStop() {

        hideProgress();
        // Outstanding handler requests are cancelled when the screen stops.
        this.kidDevicesHandler.cancelExecutingRequests();
        this.kidAppsHandler.cancelExecutingRequests();
        super.onStop();
    }

    @Override public void onPause() {

        ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().removeDailyTimeRestrictionsObserver(
                this
        );
    }

    @Override public void openWeekdaysLimit() {

        // Must be set before navigating, because DailyLimitPresenter reads this type to pick its
        // title, its starting value and the group it saves.
        ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().setEditableTimeLimitType(
                DayGroup.WEEKDAYS
        );
        if (this.timeLimitView != null) {
            this.timeLimitView.openBaiduUpgrade();
        }
    }

    @Override public void openWeekendLimit() {

        ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().setEditableTimeLimitType(DayGroup.WEEKEND);
        if (this.timeLimitView != null) {
            this.timeLimitView.openBaiduUpgrade();
        }
    }

    @Override public void onWeekendSelected() {

        if (this.timeLimitView != null) {
            this.timeLimitView.openEmailChange();
        }
    }

    @Override public void discardChanges() {

        // Drops edits held in both repositories before leaving.
        clearCache();
        if (this.timeLimitView != null) {
            this.timeLimitView.goBack();
        }
    }

    @Override public void saveRestrictions() {

        ConsolidatedDevice selectedDevice = getSelectedDevice();
        if (selectedDevice != null) {
            showProgress(getString(R.string.load_default));
            List<TimeRestriction> deviceRestrictions =
                    ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getTimeRestrictionsForCurrentSelectedKidDevice();
            for (TimeRestriction restriction : deviceRestrictions) {
                // toHashSet builds a new set on each call, so every restriction gets its own copy
                // of the non-tracked app ids.
                restriction.setNonTrackedApps(
                        CollectionsKt.toHashSet(
                                ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getNotTrackedTimeLimitAppsIds()
                        )
                );
            }
            this.kidDevicesHandler.setNewTimeRestrictionsForKidDevice(
                    new DailyDeviceUsageRestrictionParameters(
                            selectedDevice.getDeviceId(),
                            deviceRestrictions
                    ),
                    new RequestCallback<VoidResult>() {

                        @Override public void onRequestSuccess(VoidResult voidResult) {

                            // Clears the caches after a successful save, the same as
                            // discardChanges does.
                            clearCache();
                            if (timeLimitView != null) {
                                timeLimitView.goBack();
                            }
                        }

                        @Override
                        public void onRequestFailure(Throwable throwable) {

                            // The inherited failure handling runs first, then a fixed time-limit
                            // error message is shown.
                            super.onRequestFailure(throwable);
                            showErrorAndFinish(getString(R.string.err_time_limit));
                        }
                    }
            );
        }
    }

    private void clearCache() {

        ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().clearCachedData();
        ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().clearCachedData();
    }

    @Override public void onDailyTimeRestrictionsChanged() {

        // Re-renders from the repository's current list each time the observer fires.
        showRestrictions(
                ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getTimeRestrictionsForCurrentSelectedKidDevice()
        );
    }

    private void loadRestrictions() {

        ConsolidatedDevice device = getSelectedDevice();
        if (device != null) {
            List<TimeRestriction> restrictions =
                    ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getTimeRestrictionsForCurrentSelectedKidDevice();
            // An empty cached list triggers a network fetch behind a progress message; a non-empty
            // one renders immediately with no progress.
            if (restrictions.isEmpty()) {
                showProgress(getString(R.string.msg_updating_time_limits));
                this.kidDevicesHandler.getDeviceUsageTimeRestrictions(
                        device.getDeviceId(),
                        new RequestCallback<List<TimeRestriction>>() {

                            @Override
                            public void onRequestSuccess(List<TimeRestriction> list) {

                                // The fetched list is rendered, and it also seeds the non-tracked
                                // ids through updateTrackedApps.
                                showRestrictions(list);
                                hideProgress();
                            }

                            @Override
                            public void onRequestFailure(Throwable throwable) {

                                showErrorAndFinish(throwable.getMessage());
                            }
                        }
                );
            } else {
                showRestrictions(restrictions);
            }
        }
    }

    private void showRestrictions(List<TimeRestriction> restrictions) {

        // Tracked apps are resolved first, so the count reflects the same restrictions being
        // shown.
        updateTrackedApps(restrictions);
        AppTimeLimitView2 view = this.restrictionsView;
        if (view != null) {
            TimeLimits timeLimits = computeLimits(restrictions);
            // component1 is the weekend value and component2 the weekday value, matching the
            // constructor order in computeLimits.
            int weekendTimeLimit = timeLimits.component1();
            int weekdaysTimeLimit = timeLimits.component2();
            // A limit of 0 or less shows the "off" text instead of a duration.
            String weekendTimeLimitString = weekendTimeLimit > 0
                    ? TimeUtils.formatMinutes(getContext(), weekendTimeLimit)
                    : getString(R.string.enh_lock_off_text);
            view.setWeekendTimeLimit(weekendTimeLimitString);
            String weekdaysTimeLimitString = weekdaysTimeLimit > 0
                    ? TimeUtils.formatMinutes(getContext(), weekdaysTimeLimit)
                    : getString(R.string.enh_lock_off_text);
            view.setWeekdaysTimeLimit(weekdaysTimeLimitString);
            String todayUsageTime = TimeUtils.formatMinutes(getContext(), todayUsageMinutes);
            view.setTodayUsage(todayUsageTime);
            int todayAllowedUsageTime =
                    ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().getTodayLimit();
            // With a limit set, " / " and the formatted limit are appended after the usage in
            // light gray.
            if (todayAllowedUsageTime > 0) {
                String timeLimitStr = " / " + TimeUtils.formatMinutes(getContext(), todayAllowedUsageTime);
                SpannableString spannedTimeLimit = new SpannableString(timeLimitStr);
                spannedTimeLimit.setSpan(
                        new ForegroundColorSpan(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.light_gray
                                )
                        ),
                        0,
                        spannedTimeLimit.length(),
                        33
                );
                view.appendTodayUsage(spannedTimeLimit);
            }
            Resources resources = getContext().getResources();
            // The available width is the screen width minus the graph margin on both sides.
            int progressBarWidth = resources.getDisplayMetrics().widthPixels
                    - getContext().getResources().getDimensionPixelSize(R.dimen.time_limit_graph_margin) * 2;
            // Usage bar is scaled against today's limit, or a whole day when no limit is set
            int progressWidth = (int) ((float) progressBarWidth * todayUsageMinutes /
                    (todayAllowedUsageTime > 0 ? todayAllowedUsageTime : 1440));
            // Usage over the limit is clamped to the full width. For example, with a 1000 px bar,
            // 90 minutes used against a 60-minute limit gives 1500 px, which is clamped to 1000;
            // with no limit, 720 minutes out of 1440 gives 500 px.
            if (progressWidth > progressBarWidth) {
                progressWidth = progressBarWidth;
            }
            ViewGroup.LayoutParams params = view.getTodayUsageLayoutParams();
            params.width = progressWidth;
            view.setTodayUsageLayoutParams(params);
        }
    }

    /**
     * Takes the largest allowed usage within each group: Saturday and Sunday go to the weekend,
     * and any other day or a null day goes to the weekdays. For example, Monday 60, Tuesday 90 and
     * Saturday 120 give weekdays 90 and weekend 120.
     */
    private TimeLimits computeLimits(List<TimeRestriction> restrictions) {

        int weekdaysTimeLimit = 0;
        int weekendTimeLimit = 0;
        for (TimeRestriction restriction : restrictions) {
            DayOfWeek dayOfWeek = restriction.getDayOfWeek();
            if (dayOfWeek != null) {
                switch (dayOfWeek) {
                    case SUNDAY:
                    case SATURDAY:
                        if (weekendTimeLimit < restriction.getAllowedUsageTime()) {
                            weekendTimeLimit = restriction.getAllowedUsageTime();
                        }
                        // Skips the weekday update for weekend days.
                        continue;
                    default:
                        break;
                }
            }
            if (weekdaysTimeLimit < restriction.getAllowedUsageTime()) {
                weekdaysTimeLimit = restriction.getAllowedUsageTime();
            }
        }
        return new TimeLimits(weekendTimeLimit, weekdaysTimeLimit);
    }

    private void updateTrackedApps(List<TimeRestriction> restrictions) {

        Set nonTrackedApps;
        Set trackedApps;
        KidAppsRepository kidAppsRepository = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository();
        Collection<Long> notTrackedIds = kidAppsRepository.getNotTrackedTimeLimitAppsIds();
        // The repository's non-tracked ids are seeded only when it has none, taken from the first
        // restriction's set or else an empty set.
        if (notTrackedIds == null || notTrackedIds.isEmpty()) {
            if (restrictions == null || restrictions.isEmpty()) {
                nonTrackedApps = new HashSet();
            } else {
                nonTrackedApps = restrictions.get(0).getNonTrackedApps();
                if (nonTrackedApps == null) {
                    nonTrackedApps = new HashSet();
                }
            }
            kidAppsRepository.setNotTrackedTimeLimitAppsIds(nonTrackedApps);
        } else {
            nonTrackedApps = kidAppsRepository.getNotTrackedTimeLimitAppsIds();
        }
        Collection<Long> trackedIds = kidAppsRepository.getTrackedTimeLimitAppsIds();
        // When no tracked ids exist yet, every kid app not in the non-tracked set is marked
        // allowed and added. For example, apps 1, 2 and 3 with non-tracked {2} give tracked {1, 3}
        // and a count of "2".
        if (trackedIds == null || trackedIds.isEmpty()) {
            trackedApps = new HashSet();
            for (ConsolidatedDeviceApplication kidApplication : kidAppsRepository.getKidApps()) {
                if (!nonTrackedApps.contains(kidApplication.getApplicationId())) {
                    kidApplication.setAllowedForTrackingTimeRestriction(true);
                    trackedApps.add(kidApplication.getApplicationId());
                }
            }
            kidAppsRepository.setTrackedTimeLimitAppsIds(trackedApps);
        } else {
            trackedApps = kidAppsRepository.getTrackedTimeLimitAppsIds();
        }
        AppTimeLimitView2 view = this.restrictionsView;
        if (view != null) {
            view.setAllowedAppsCount(String.valueOf(trackedApps.size()));
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
