/*
 * Evaluates usage restrictions for the foreground app: a device-wide daily time limit and
 * scheduled break windows, plus a per-app daily limit through its own entry point. Each kind has a
 * tracker built lazily from repository data (daily limits stored as JSON, saved usage counters,
 * active breaks). The tracker is cached under a string key until it reports isLimitReached. A
 * check updates the tracker and hands its status to the ScreenLockManager. It then persists
 * elapsed time through refreshState, at most once a minute unless forced. The check methods
 * synchronize on this instance.
 */
package unnamed;

import android.os.SystemClock;

import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.DayOfWeek;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHUsageTimeCounter;
import com.fenvarex.shared.objectmodel.LHUsageTimeRestrictions;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class UsageRestrictionsController {

    /**
     * Number of silent rounds that cycleCounter counts in advanceCounters before debug logging
     * resumes.
     */
    private final static int DEVICE_TIME_LIMIT_REFRESH_DELAY = 1 * 60;

    private BlockingContext coreContext;

    /**
     * Cache entry: the tracker plus the SystemClock.elapsedRealtime() of its creation or last
     * save. refreshState compares the clock with lastChecked to space out saves.
     */
    final class CachedState {
        public long lastChecked;
        public TimeLimitTracker state;

        private CachedState(long lastChecked, TimeLimitTracker state) {
            this.lastChecked = lastChecked;
            this.state = state;
        }
    }

    /**
     * Keys are dev_usage_time, dev_usage_interval, and app_usage_time_ followed by the app id.
     * getCachedState evicts an entry when its tracker reports isLimitReached, and flushAll clears
     * all entries at once.
     */
    private final Map<String, CachedState> states = new ConcurrentHashMap<>();

    /**
     * logCounter counts logged rounds up to 3, then cycleCounter counts silent rounds. Only
     * advanceCounters changes them.
     */
    protected int logCounter = 0;
    protected int cycleCounter = 0;
    /**
     * Reused by currentDayOfWeek, which resets it to the current time on every call.
     */
    private final Calendar calendar;

    public UsageRestrictionsController(BlockingContext core) {
        coreContext = core;
        calendar = Calendar.getInstance();
    }

    /**
     * Check device and application related restrictions
     *
     * @param checkMode current checking mode
     * @param app       current application
     */
    public synchronized void checkRestrictions(CheckMode checkMode, LHApplication app) {
        // The device limit is evaluated before the scheduled block, and each helper passes its own
        // status to handleLimitStatusForMode. applyRestrictionResults then processes both in this
        // argument order.
        applyRestrictionResults(app,
                checkDeviceUsageRestriction2(checkMode, app),
                checkScheduledBlock(app));
        // Advanced only after both helpers have logged, so each logged round covers both checks.
        advanceCounters();
    }

    // Starts or ends blocking modes depending on the status of each restriction
    private void applyRestrictionResults(LHApplication app, UsageRestriction... results) {
        final ScreenLockManager blockingController = coreContext.getBlockingController();
        for (UsageRestriction r : results) {
            final LimitStatus status = r.getStatus();
            // A DENIED status starts a mode only when none is blocking yet. A non-DENIED status
            // ends modes only while one is blocking. The other two combinations change nothing.
            if (status == LimitStatus.DENIED && !blockingController.isCurrentModeBlocking()) {
                // With no app in front, the allowed flag is false.
                boolean isAppAllowed = app != null &&
                        coreContext.isAppAllowed(app.packageName);
                blockingController.isAppBlockedInMode(app, isAppAllowed, r);
            } else if (r.getStatus() != LimitStatus.DENIED
                    && blockingController.isCurrentModeBlocking()) {
                blockingController.endModes(new UsageRestriction[]{r});
            }
        }
    }

    /**
     * Updates the break-window tracker and turns the break it reports into a
     * ScheduledBlockRestriction. A DENIED status is relaxed to ALLOWED when the foreground app is
     * on that break's permitted list; e.g. a break permitting {42} with app 42 in front gives
     * ALLOWED. With no app, -1 is looked up instead. The possibly relaxed status is what reaches
     * handleLimitStatusForMode and is stored on the restriction for applyRestrictionResults.
     */
    private synchronized ScheduledBlockRestriction checkScheduledBlock(LHApplication app) {
        if (LogDispatcher.isTypeEnabled(5) && logCounter < 3) {
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceTimeIntervalRestriction() : appId = ["
                            + (app != null ? app.applicationId : -1L) + "]");
        }
        final ScreenLockManager blockingController = coreContext.getBlockingController();
        CachedState s = getDeviceIntervalState();
        LimitStatus status = s.state.update();
        final ScheduledIntervalState scheduledState = (ScheduledIntervalState) s.state;
        ScheduledBlockRestriction scheduledBlock = buildScheduledBlock(scheduledState);
        final ScheduledIntervalState.BreakInfo elapsedBreak = scheduledState.getElapsed();
        scheduledBlock.setTypeName(elapsedBreak != null ? elapsedBreak.getMessage() : "");
        if ((status == LimitStatus.DENIED)
                && elapsedBreak != null
                && elapsedBreak.getAppIds().contains(app != null ? app.applicationId : -1L)) {
            status = LimitStatus.ALLOWED;
        }
        blockingController.handleLimitStatusForMode(status, scheduledBlock);
        scheduledBlock.setStatus(status);
        if (LogDispatcher.isTypeEnabled(5) && logCounter < 3) {
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceTimeIntervalRestriction() DeviceUsageIntervalRestriction : result = ["
                            + status.name() + "]");
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceTimeIntervalRestriction() : scheduledBlock = " +
                            scheduledBlock.getClass().getSimpleName() +
                            ", " + scheduledBlock.getMode().name() + ", " +
                            scheduledBlock.typeKey() + ", " + scheduledBlock.getTitle() +
                            ", " + scheduledBlock.getBreakId() + ", " +
                            scheduledBlock.getAppIds());
        }
        // The interval tracker matches neither save branch in refreshState, so this call only
        // moves its lastChecked.
        refreshState(s, status != LimitStatus.NOT_CHANGED);
        return scheduledBlock;
    }

    /**
     * Only a counted app advances elapsed time, through update(). With no app, the status is read
     * from the stored elapsed time without advancing it. An app on the allowed list keeps the
     * initial ALLOWED even when the limit is used up.
     */
    private synchronized DeviceTimeLimitRestriction checkDeviceUsageRestriction2(CheckMode mode,
                                                                                 LHApplication app) {
        if (LogDispatcher.isTypeEnabled(5) && logCounter < 3) {
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceUsageRestriction() : checkMode = ["
                            + mode.name() + "] : appId = ["
                            + (app != null ? app.applicationId : -1L) + "]");
        }
        LimitStatus status = LimitStatus.ALLOWED;
        final CachedState s = getDeviceUsageState();
        final DeviceUsageTimeState deviceState = (DeviceUsageTimeState) s.state;
        // As CheckMode documents, START resets the tracker's timer before the status is computed;
        // so does a round without a counted app in front, so the next update() does not charge it.
        if (mode == CheckMode.START || app == null || deviceState.isAllowedApp(app.applicationId)) {
            deviceState.resetTimer();
        }
        DeviceTimeLimitRestriction r = new DeviceTimeLimitRestriction();
        // The allowed set travels with the restriction, so matchesRestriction can tell limits with
        // different allowed apps apart.
        r.setAllowedAppIds(deviceState.getAllowedAppIds());
        if (app == null) {
            status = deviceState.getStatus();
        } else if (!deviceState.isAllowedApp(app.applicationId)) {
            status = deviceState.update();
        }
        r.setStatus(status);
        if (LogDispatcher.isTypeEnabled(5) && logCounter < 3) {
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceUsageRestriction() DeviceUsageTimeRestriction : result = ["
                            + status.name() + "]");
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkDeviceUsageRestriction() : deviceTimeLimit = "
                            + deviceState.getAllowedAppIds());
        }
        coreContext.getBlockingController().handleLimitStatusForMode(status, r);
        coreContext.getBlockingController().postRefreshEvent();
        refreshState(s, status != LimitStatus.NOT_CHANGED || mode == CheckMode.STOP);
        return r;
    }

    /**
     * After three logged rounds, counts DEVICE_TIME_LIMIT_REFRESH_DELAY rounds plus one more
     * before resetting both counters. Calls 1 to 3 log, calls 4 to 64 are silent, and call 65 logs
     * again.
     */
    private void advanceCounters() {
        if (logCounter < 3) {
            logCounter++;
        } else {
            if (cycleCounter < DEVICE_TIME_LIMIT_REFRESH_DELAY) {
                cycleCounter++;
            } else {
                cycleCounter = 0;
                logCounter = 0;
            }
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK at the current wall-clock time to the DayOfWeek value used by the
     * daily restriction entries.
     */
    private DayOfWeek currentDayOfWeek() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return DayOfWeek.Companion.fromCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * The mode is STUDY_TIME or BED_TIME only when both the break type and the display name agree,
     * with the name compared against the localized resource string. Every other break is a
     * SCHEDULED_BREAK. Without a current break it returns a placeholder with break id -1 and an
     * empty app set. That keeps getMode() and getAppIds() non-null for the debug log in
     * checkScheduledBlock.
     */
    private ScheduledBlockRestriction buildScheduledBlock(ScheduledIntervalState intervalState) {
        ScheduledBlockRestriction scheduledBlock;
        scheduledBlock = new ScheduledBlockRestriction();
        ScheduledIntervalState.BreakInfo breakInfo = intervalState.getElapsed();
        if (breakInfo != null) {
            if (breakInfo.getType() == ScheduledBreak.Type.SCHEDULED_BLOCK &&
                    breakInfo.getName().equals(coreContext.getContext().
                            getString(R.string.study_time))) {
                scheduledBlock.setMode(ScheduledBlockRestriction.BlockMode.STUDY_TIME);
            } else if (breakInfo.getType() == ScheduledBreak.Type.BED_TIME &&
                    breakInfo.getName().equals(coreContext.getContext().
                            getString(R.string.text_bed_time))) {
                scheduledBlock.setMode(ScheduledBlockRestriction.BlockMode.BED_TIME);
            } else {
                scheduledBlock.setMode(ScheduledBlockRestriction.BlockMode.SCHEDULED_BREAK);
            }
            scheduledBlock.setTypeName(intervalState.getElapsed().getMessage());
            scheduledBlock.setTitle(breakInfo.getName());
            scheduledBlock.setBreakId(breakInfo.getId());
            scheduledBlock.setAppIds(breakInfo.getAppIds());
        } else {
            scheduledBlock.setMode(ScheduledBlockRestriction.BlockMode.SCHEDULED_BREAK);
            scheduledBlock.setTypeName("");
            scheduledBlock.setTitle("Bed time");
            scheduledBlock.setBreakId(-1);
            scheduledBlock.setAppIds(new HashSet<Long>());
        }
        return scheduledBlock;
    }

    /**
     * Remaining device time in ms from the cached tracker: 0 when no limit applies today, negative
     * once the limit is exceeded. Reading it can create the tracker but does not advance elapsed
     * time.
     */
    public long getDeviceTimeRemaining() {
        DeviceUsageTimeState state = (DeviceUsageTimeState) getDeviceUsageState().state;
        return state.getRemainingMs();
    }

    /**
     * Elapsed device time in ms, which starts from today's stored counter when the tracker is
     * built.
     */
    public long getDeviceTimeUsed() {
        DeviceUsageTimeState state = (DeviceUsageTimeState) getDeviceUsageState().state;
        return state.getElapsed();
    }


    /**
     * Builds the per-app tracker on a cache miss. With no stored restrictions the app is
     * unlimited. Otherwise today's entry in the JSON list gives the limit; e.g. 90 minutes becomes
     * 5,400,000 ms. A parse failure is logged and leaves the day without an entry, so the app is
     * unlimited that day.
     */
    private CachedState getAppUsageState(long app) {
        String key = "app_usage_time_" + app;
        CachedState s = getCachedState(key);
        if (s == null) {
            AppUsageTimeState newState;
            LHUsageTimeRestrictions r = this.coreContext.getApplicationRepository().getAppRestrictions(app);
            if (r == null) {
                newState = new AppUsageTimeState(SystemClock.elapsedRealtime(), 0, 0, false, app);
            } else {
                final DayOfWeek dayOfWeek = currentDayOfWeek();
                DailyUsageRestriction dailyUsageRestriction = null;
                try {
                    List<DailyUsageRestriction> allDailyRestrictions =
                            DailyUsageRestriction.parseAll(new JSONArray(r.usageRestrictionsJSON));
                    for (DailyUsageRestriction d : allDailyRestrictions) {
                        if (d.getDay() == dayOfWeek) {
                            dailyUsageRestriction = d;
                            break;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("UsageRestrictionsController", e);
                }
                boolean hasDay = dailyUsageRestriction != null;
                // Unlike the device tracker, an entry with 0 minutes still sets limited. The limit
                // is then 0, and the first computation yields DENIED.
                long dayLimit = hasDay ? dailyUsageRestriction.getMinutes() * 60 * 1000 : 0;
                LHUsageTimeCounter c = this.coreContext.getApplicationRepository().getAppUsageCounter(app);
                // A stored counter is resumed only when it was written today; otherwise counting
                // starts at 0.
                if (c != null && c.currentDate.equals(TimeLimitTracker.getTodayDate())) {
                    newState = new AppUsageTimeState(
                            SystemClock.elapsedRealtime(), dayLimit, c.elapsedTime, hasDay, app);
                } else {
                    newState = new AppUsageTimeState(
                            SystemClock.elapsedRealtime(), dayLimit, 0, hasDay, app);
                }
            }
            s = cacheState(key, newState);
            if (!coreContext.isReady()) {
                coreContext.resetState();
            }
        }
        return s;
    }

    /**
     * Device counterpart of getAppUsageState. Any failure while loading or parsing the
     * restrictions is logged and treated as no limit today.
     */
    private CachedState getDeviceUsageState() {
        String key = "dev_usage_time";
        CachedState s = getCachedState(key);
        if (s == null) {
            DayOfWeek dayOfWeek = currentDayOfWeek();
            DailyUsageRestriction dur = null;
            try {
                LHUsageTimeRestrictions r = this.coreContext.getApplicationRepository().getDeviceRestrictions();
                if (r != null) {
                    List<DailyUsageRestriction> allDailyRestrictions =
                            DailyUsageRestriction.parseAll(new JSONArray(r.usageRestrictionsJSON));
                    for (DailyUsageRestriction d : allDailyRestrictions) {
                        if (d.getDay() == dayOfWeek) {
                            dur = d;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("UsageRestrictionsController", e);
            }
            // A day entry needs a positive minute count to be limited; e.g. 120 minutes gives
            // 7,200,000 ms. Its allowed app ids are kept even when the entry does not limit.
            boolean hasDay = dur != null && dur.getMinutes() > 0;
            long limit = hasDay ? dur.getMinutes() * 60 * 1000 : 0;
            HashSet<Long> ids = (HashSet<Long>) (dur != null ? dur.getAppIds() : new HashSet<Long>());
            LHUsageTimeCounter c = this.coreContext.getApplicationRepository().getDeviceUsageCounter();
            TimeLimitTracker ts;
            if (c != null && c.currentDate.equals(TimeLimitTracker.getTodayDate())) {
                ts = new DeviceUsageTimeState(SystemClock.elapsedRealtime(),
                        limit, c.elapsedTime, hasDay, ids);
            } else {
                ts = new DeviceUsageTimeState(SystemClock.elapsedRealtime(),
                        limit, 0, hasDay, ids);
            }
            s = cacheState(key, ts);
            if (!coreContext.isReady()) {
                coreContext.resetState();
            }
        }
        return s;
    }

    /**
     * Snapshots the repository's active breaks into BreakInfo objects. ScheduledIntervalState
     * never reports isLimitReached, so this entry stays cached, and the break list is reloaded
     * only after flushAll clears the map.
     */
    private CachedState getDeviceIntervalState() {
        String key = "dev_usage_interval";
        CachedState s = getCachedState(key);
        if (s == null) {
            List<ScheduledBreak> breaks =
                    coreContext.getApplicationRepository().getActiveScheduledBreaks();
            LimitStatus status = LimitStatus.ALLOWED;
            List<ScheduledIntervalState.BreakInfo> breakInfos =
                    new ArrayList<>(breaks.size());
            for (ScheduledBreak breakItem : breaks) {
                ScheduledIntervalState.BreakInfo breakInfo =
                        new ScheduledIntervalState.BreakInfo(
                                breakItem.getId(), breakItem.getType(),
                                breakItem.getStartTime(), breakItem.getEndTime(),
                                breakItem.getDisplayName(),
                                breakItem.getAppliedDays(),
                                breakItem.getDisplayMessage(),
                                breakItem.getPermittedApps());
                breakInfos.add(breakInfo);
            }
            final ScheduledIntervalState deviceIntervalState = new ScheduledIntervalState(
                    status, SystemClock.elapsedRealtime(), breakInfos
            );
            s = cacheState(key, deviceIntervalState);
        }
        return s;
    }

    /**
     * Treats an entry whose tracker reports isLimitReached as a miss and removes it, so the caller
     * builds a fresh tracker. For usage trackers this happens on the first check after the date
     * changes.
     */
    private CachedState getCachedState(String key) {
        final CachedState cachedState = states.get(key);
        if (cachedState != null && !cachedState.state.isLimitReached()) {
            return cachedState;
        } else {
            if (cachedState != null) {
                states.remove(key);
            }
            return null;
        }
    }

    /**
     * lastChecked starts at creation time, so the first unforced save comes one minute later. put
     * replaces any entry already under the key.
     */
    private CachedState cacheState(String key, TimeLimitTracker ts) {
        CachedState s = new CachedState(SystemClock.elapsedRealtime(), ts);
        states.put(key, s);
        return s;
    }

    /**
     * Skips stale trackers because the save methods stamp today's date, which would file an
     * earlier day's elapsed time under today. Unforced saves need at least 60,000 ms since
     * lastChecked; e.g. 50,000 ms after the last save, nothing is written. A tracker of neither
     * usage type is not saved, but its lastChecked still moves.
     */
    private void refreshState(CachedState s, boolean force) {
        if (s.state.isLimitReached()) {
            return;
        }
        if (force || SystemClock.elapsedRealtime() - s.lastChecked >= 60 * 1000) {
            if (s.state instanceof AppUsageTimeState) {
                saveAppUsage((AppUsageTimeState) s.state);
            } else if (s.state instanceof DeviceUsageTimeState) {
                saveDeviceUsage((DeviceUsageTimeState) s.state);
            }
            s.lastChecked = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Check usage time restriction for application
     *
     * @param checkMode check mode - START, UPDATE or STOP
     * @param appId     application id
     * @return check result
     */
    public synchronized LimitStatus checkApplicationTimeRestriction2(CheckMode checkMode, long appId) {
        // Per-app counterpart of the device check. The returned status is whatever
        // handleLimitStatus makes of the tracker's result, not necessarily that result itself.
        CachedState s = getAppUsageState(appId);
        if (checkMode == CheckMode.START) {
            s.state.resetTimer();
        }
        LimitStatus checkResult = s.state.update();
        refreshState(s, checkResult != LimitStatus.NOT_CHANGED || checkMode == CheckMode.STOP);
        // Unlike the checks in checkRestrictions, this log is not throttled by logCounter.
        if (LogDispatcher.isTypeEnabled(5)) {
            LogDispatcher.debug(5, "UsageRestrictionsController",
                    "checkApplicationTimeRestriction() : appCheckMode= ["
                            + checkMode.name() + "] : appId = ["
                            + appId + "] result = [" + checkResult.name() + "]"
            );
        }
        return coreContext.getBlockingController().handleLimitStatus(checkResult);
    }

    /**
     * Force-saves every cached tracker that is still current, then empties the cache. The next
     * check therefore rebuilds trackers from the repository, picking up new limits and breaks. It
     * holds the same monitor as the synchronized check methods.
     */
    public void flushAll() {
        synchronized (this) {
            for (CachedState s : states.values()) {
                refreshState(s, true);
            }
            states.clear();
        }
    }

    /**
     * When no counter is stored, builds one bound to a bare application that carries only the id.
     * Elapsed time and today's date overwrite whatever the counter held.
     */
    private void saveAppUsage(AppUsageTimeState s) {
        LHUsageTimeCounter c = this.coreContext.getApplicationRepository().getAppUsageCounter(s.getAppId());
        if (c == null) {
            c = new LHUsageTimeCounter();
            LHApplication a = new LHApplication();
            a.applicationId = s.getAppId();
            c.application = a;
        }
        c.elapsedTime = s.getElapsed();
        c.currentDate = TimeLimitTracker.getTodayDate();
        this.coreContext.getApplicationRepository().saveUsageCounter(c);
    }

    /**
     * Same as saveAppUsage, but for the device-wide counter, which has no application.
     */
    private void saveDeviceUsage(DeviceUsageTimeState s) {
        LHUsageTimeCounter c = this.coreContext.getApplicationRepository().getDeviceUsageCounter();
        if (c == null) {
            c = new LHUsageTimeCounter();
        }
        c.elapsedTime = s.getElapsed();
        c.currentDate = TimeLimitTracker.getTodayDate();
        this.coreContext.getApplicationRepository().saveUsageCounter(c);
    }

    /**
     * Called to process changes in device usage restriction settings
     *
     * @param json list of device time limit settings, in JSON
     */
    public void onRestrictionsJsonChanged(String json) {
        final ScreenLockManager blockingController = coreContext.getBlockingController();
        // False when the JSON holds nothing but empty brackets: "[]" reduces to an empty string,
        // while "[{...}]" keeps content and counts as saved.
        boolean saved = !json.replace("[]", "").isEmpty();
        final DeviceTimeLimitRestriction timeLimitRestriction = new DeviceTimeLimitRestriction();
        blockingController.showModeToggleMessage(timeLimitRestriction, saved);
    }

    /**
     * Called when the list of scheduled breaks changes
     */
    public void onScheduledBreaksChanged(List<ScheduledBreak> newBreaks) {
        // Compares the incoming list with the breaks the repository currently reports as active.
        // Same size and same ids shows nothing, and same size with different ids is reported as an
        // addition. Otherwise a longer new list means added and a shorter one removed; e.g. 3
        // current and 2 new gives false.
        final ScreenLockManager blockingController = coreContext.getBlockingController();
        List<ScheduledBreak> currentBreaks = coreContext.getApplicationRepository()
                .getActiveScheduledBreaks();
        boolean isBreakAdded;
        if (currentBreaks.size() == newBreaks.size()) {
            if (hasSameBreakIds(newBreaks, currentBreaks)) {
                return;
            }
            isBreakAdded = true;
        } else {
            isBreakAdded = newBreaks.size() > currentBreaks.size();
        }
        blockingController.showModeToggleMessage(new ScheduledBlockRestriction(), isBreakAdded);
    }

    /**
     * Checks that every current id occurs in the new list. With equal sizes, [1, 2] against [2, 1]
     * counts as the same and [1, 2] against [1, 3] does not. An empty new list counts as the same,
     * which with equal sizes means both lists are empty.
     */
    private boolean hasSameBreakIds(List<ScheduledBreak> newBreaks,
                                    List<ScheduledBreak> currentBreaks) {
        if (newBreaks.size() == 0) {
            return true;
        }
        boolean isSame = true;
        for (int i = 0; i < currentBreaks.size(); i++) {
            boolean isContains = false;
            for (int j = 0; j < newBreaks.size(); j++) {
                if (currentBreaks.get(i).getId() == newBreaks.get(j).getId()) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                isSame = false;
                break;
            }
        }
        return isSame;
    }

    /**
     * Check timer restriction mode
     */
    public enum CheckMode {
        START, //resets the usage timer before checking
        UPDATE, //regular state update
        STOP //forces the usage counter to be saved
    }
}
