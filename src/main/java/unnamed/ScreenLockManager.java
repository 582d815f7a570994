/*
 * Decides whether a running app must be blocked under the active restriction, and starts the
 * matching lock screen. When isRunningInBackground is true and either the device is below Android
 * M or the monitoring flag is set, the lock screen comes from LockService; otherwise it comes from
 * block activities. Modes are ranked, so dinner time and take-a-break outrank scheduled blocks and
 * device time limits, and a lower-ranked mode cannot replace a higher one. Break-type modes and
 * their remaining time are saved to shared preferences and restored when locking is enabled again.
 * Lock reports from EventBus are queued on a single-thread executor and then applied under the
 * object's lock.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DrawOverlayDisabledNotification;
import com.fenvarex.appdetox.dinnertime.target.core.android.LockService;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.settings.SendDeviceNotificationTask;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.BlockDeviceActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.DeviceTimeLimitsIsUpActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TakeABreakActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TimeCounterAlertActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TimeIsOverAlertActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import de.greenrobot.event.EventBus;

/**
 * Holds the one active restriction (currentMode), its remaining time and its pause timestamp.
 * Public entry points and the async event handlers that read or change the mode are synchronized.
 */
public final class ScreenLockManager {
    /**
     * Supplies the context, the pause, background and monitoring flags, the task executor and the
     * last check time.
     */
    private final BlockingContext app;
    private final SharedPreferences preferences;
    /**
     * Null means no mode; null and NoRestriction both let every app through in isAppBlockedInMode.
     */
    private volatile UsageRestriction currentMode = null;
    private BlockType blockReason = BlockType.NONE;
    /**
     * Despite its name, this holds the mode's remaining time. It is passed on as timeLeft and
     * reduced by time spent paused, and it is -1 until a mode sets it.
     */
    private volatile long breakStartTime = -1;
    /**
     * Holds the SystemClock.elapsedRealtime value at which the lock was paused. Only values above
     * zero are treated as a pending pause and deducted from breakStartTime.
     */
    private volatile long lastResumeTime = -1;
    /**
     * Filled lazily on the first isDialerOrContactsPackage call.
     */
    private final Set<String> ignoredPackages = new HashSet<>();
    /**
     * Runs LockReportEvent handling one report at a time, in arrival order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public ScreenLockManager(BlockingContext app) {
        this.app = app;
        preferences = PreferenceManager.getDefaultSharedPreferences(app.getContext());
        // Unregistered again when a ScreenLockStateChangeEvent with false arrives.
        EventBus.getDefault().register(this);
    }

    public synchronized boolean isAppBlocked(LHApplication application, boolean serviceApps) {
        return isAppBlockedInMode(application, serviceApps, currentMode);
    }

    /**
     * Returns true when the app, or the whole device when the app is null, must be blocked, and
     * starts or switches the lock screen as a side effect. serviceApps turns on the clock-app
     * exemption.
     */
    public synchronized boolean isAppBlockedInMode(LHApplication application, boolean serviceApps, UsageRestriction usageRestriction) {
        boolean modesMatch = matchesCurrentMode(usageRestriction);
        if (LogDispatcher.isTypeEnabled(4))
            LogDispatcher.debug(4, "ScreenLockManager", "isRunningAppProcessed() : sameModes = [" + modesMatch + "]");
        // A higher-ranked running mode wins: a requested ScheduledBlock (rank 1) while DinnerTime
        // (rank 2) runs returns true without touching the lock screen.
        if (!modesMatch && getModePriority(currentMode) > getModePriority(usageRestriction)) return true;
        // From here on, a null request stands for the current mode.
        if (usageRestriction == null) usageRestriction = currentMode;
        // A null app is a device-wide check, and every branch for it returns true.
        if (application == null && modesMatch) {
            // Restarts the lock screen only when a scheduled block differs from the running one;
            // matchesScheduledMode counts any non-scheduled request as the same block.
            if (!matchesScheduledMode(usageRestriction) && currentMode != null && currentMode.isEnabled())
                startLockActivity(usageRestriction, breakStartTime, lastResumeTime);
            return true;
        }
        if (application == null) {
            // A different mode takes over the whole device, using the stored remaining time as its
            // time left.
            applyMode(usageRestriction, breakStartTime);
            return true;
        }
        // Nothing to enforce: both null and NoRestriction allow the app.
        if (usageRestriction == null || usageRestriction instanceof NoRestriction) return false;

        boolean ignoredBlock;
        // Each mode kind has its own exemption rule; unknown kinds exempt nothing.
        if (usageRestriction instanceof ScheduledBlockRestriction) {
            ignoredBlock = isAppInScheduledWhitelist(application, serviceApps, (ScheduledBlockRestriction) usageRestriction);
        } else if (usageRestriction instanceof DinnerTimeRestriction || usageRestriction instanceof TakeABreakRestriction) {
            ignoredBlock = isExemptApp(application, serviceApps);
        } else if (usageRestriction instanceof DeviceTimeLimitRestriction) {
            // Matched by application id, not by package name.
            ignoredBlock = ((DeviceTimeLimitRestriction) usageRestriction).getAllowedAppIds().contains(application.applicationId);
        } else {
            ignoredBlock = false;
        }
        if (LogDispatcher.isTypeEnabled(4))
            LogDispatcher.debug(4, "ScreenLockManager", "isRunningAppProcessed() : ignoredBlock = [" + ignoredBlock + "]");
        // An allowed app still records the mode as active, so the device info follows it (once).
        if (ignoredBlock) {
            if (!modesMatch) setActiveMode(usageRestriction, breakStartTime, lastResumeTime);
            return false;
        } else {
            // A blocked app re-shows the lock screen for the same mode, or switches to the new
            // mode through applyMode's priority checks.
            if (modesMatch) startLockActivity(usageRestriction, breakStartTime, lastResumeTime);
            else applyMode(usageRestriction, breakStartTime);
            return true;
        }
    }

    public synchronized UsageRestriction getCurrentMode() {
        return currentMode;
    }

    /**
     * A clock app, or an app whose id is in the block's set, is exempt; when the set is null, only
     * clock apps are exempt.
     */
    private boolean isAppInScheduledWhitelist(LHApplication application, boolean serviceApps, ScheduledBlockRestriction scheduledBlockRestriction) {
        HashSet<Long> appIds = scheduledBlockRestriction.getAppIds();
        return isClockApp(application, serviceApps) || (application != null && appIds != null && appIds.contains(application.applicationId));
    }

    private boolean isClockApp(LHApplication application, boolean serviceApps) {
        // Applies only when serviceApps is set, and matches any package whose lowercased name
        // contains "clock".
        return serviceApps && application.packageName.toLowerCase().contains("clock");
    }

    private boolean isExemptApp(LHApplication application, boolean serviceApps) {
        // Dinner time and take-a-break exempt clock apps and the listed telephony and contacts
        // packages.
        return isClockApp(application, serviceApps) || isDialerOrContactsPackage(application.packageName);
    }

    private boolean isDialerOrContactsPackage(String packageName) {
        // The set is filled only on the first call; the lookup is an exact package-name match.
        if (this.ignoredPackages.isEmpty()) {
            this.ignoredPackages.add("com.android.htcdialer");
            this.ignoredPackages.add("com.android.incallui");
            this.ignoredPackages.add("com.android.phone");
            this.ignoredPackages.add("com.android.dialer");
            this.ignoredPackages.add("com.google.android.dialer");
            this.ignoredPackages.add("com.android.voicedialer");
            this.ignoredPackages.add("com.skt.prod.dialer");
            this.ignoredPackages.add("com.google.android.apps.hangoutsdialer");
            this.ignoredPackages.add("com.google.android.talk");
            this.ignoredPackages.add("com.android.htccontacts");
            this.ignoredPackages.add("com.htc.contacts");
            this.ignoredPackages.add("com.asus.contacts");
            this.ignoredPackages.add("com.google.contacts");
            this.ignoredPackages.add("com.google.android.contacts");
            this.ignoredPackages.add("com.android.contacts");
            this.ignoredPackages.add("com.android.jcontacts");
        }
        return this.ignoredPackages.contains(packageName);
    }

    /**
     * On Android Q and later, refreshes the overlay warning and the screen-on state before the
     * alert activity starts.
     */
    public synchronized void showTimeIsOverAlert(String timeLeft, boolean pinRequired) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showOverlayNotificationIfNeeded(false);
            updateOverlayState();
        }
        TimeIsOverAlertActivity.start(app.getContext(), timeLeft, pinRequired);
    }

    /**
     * Makes mode the active restriction with timeLeft remaining, unless the current mode outranks
     * it.
     */
    public synchronized void applyMode(UsageRestriction mode, long timeLeft) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            showOverlayNotificationIfNeeded(true);
        // Example: a ScheduledBlock (rank 1) requested while DinnerTime (rank 2) runs returns
        // here.
        if (getModePriority(currentMode) > getModePriority(mode)) return;
        // Closes the old lock screen only when the new mode is of an unrelated kind, or exactly
        // one of the two is null. Same-kind and dinner/break swaps keep it up for the relaunch.
        if (!isConflictingMode(currentMode, mode)) {
            refreshLockScreen(currentMode, false);
        }
        // A disabled current mode of the same class is left alone. In every other case the lock
        // screen is started again, and its result, possibly null, becomes the current mode.
        if (currentMode == null || currentMode.isEnabled() || !isSameModeKind(mode)) {
            currentMode = startLockActivity(mode, timeLeft, -1L);
            // Stored even when startLockActivity returned null.
            breakStartTime = timeLeft;
        }
        persistBreakState();
    }

    /**
     * Not synchronized; records the reason and starts the matching block. Reasons other than the
     * two cases below are only recorded.
     */
    public void applyBlockReason(BlockType blockReason) {
        BlockType previous = this.blockReason;
        this.blockReason = blockReason;
        switch (blockReason) {
            case MINI_TASK_MANAGER_BLOCK:
                // The core's check sets it every round while the task closer runs; one block screen.
                if (previous != blockReason) LockService.startBlock(app.getContext(), blockReason);
                break;
            case DEVICE_ADMIN_BLOCK:
                LockService.startBlock(app.getContext(), blockReason);
                // Locks the device at once, but only if LHDeviceAdminReceiver is an active device
                // admin.
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) app.getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (devicePolicyManager.isAdminActive(new ComponentName(app.getContext(), LHDeviceAdminReceiver.class))) {
                    devicePolicyManager.lockNow();
                }
                break;
        }
    }

    /**
     * Both null counts as a match and exactly one null as a mismatch; otherwise the restriction's
     * own matchesRestriction decides.
     */
    private boolean matchesCurrentMode(UsageRestriction mode) {
        if ((mode == null) ^ (currentMode == null)) return false;
        else if (mode != null) return mode.matchesRestriction(currentMode);
        return true;
    }

    /**
     * Like matchesCurrentMode, but only a scheduled block compares block identity through
     * sameBlock; any other non-null mode counts as matching.
     */
    private boolean matchesScheduledMode(UsageRestriction mode) {
        if ((mode == null) ^ (currentMode == null)) return false;
        else if (mode != null && mode instanceof ScheduledBlockRestriction)
            return ((ScheduledBlockRestriction) mode).sameBlock(currentMode);
        return true;
    }

    // True when both modes are of the same class, or one is dinner time and the other take-a-break.
    private boolean isConflictingMode(UsageRestriction deviceBreak, UsageRestriction newDeviceBreak) {
        // Both null counts as conflicting; exactly one null does not.
        if ((newDeviceBreak == null) ^ (deviceBreak == null)) {
            return false;
        } else if (newDeviceBreak != null) {
            boolean sameKind = newDeviceBreak.getClass().equals(deviceBreak.getClass());
            if (((deviceBreak instanceof DinnerTimeRestriction) && (newDeviceBreak instanceof TakeABreakRestriction)) || (((deviceBreak instanceof TakeABreakRestriction) && (newDeviceBreak instanceof DinnerTimeRestriction)) || sameKind)) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * True exactly when a mode is set, because any non-null mode has the same class as itself.
     */
    public synchronized boolean isCurrentModeBlocking() {
        return isSameModeKind(currentMode);
    }

    private boolean isSameModeKind(UsageRestriction deviceBreak) {
        // False when no mode is set. Otherwise only classes are compared, so two scheduled blocks
        // with different ids still count as the same kind.
        return currentMode != null && currentMode.getClass().equals(deviceBreak.getClass());
    }

    /**
     * Only dinner time and take-a-break are saved, as type key, remaining time and display name.
     * No mode or NoRestriction clears the keys; scheduled blocks and time limits leave whatever
     * was stored.
     */
    private void persistBreakState() {
        if (currentMode instanceof DinnerTimeRestriction || currentMode instanceof TakeABreakRestriction) {
            preferences.edit().putString("last_take_a_break_state", currentMode.typeKey())
                    .putLong("last_take_a_break_time", breakStartTime)
                    .putString("last_take_a_break_message", currentMode.getTypeName())
                    .apply();
        } else if (currentMode instanceof NoRestriction || currentMode == null) {
            preferences.edit().putString("last_take_a_break_state", null)
                    .putLong("last_take_a_break_time", 0)
                    .putString("last_take_a_break_message", "")
                    .apply();
        }
    }

    /**
     * Rebuilds the current mode from the saved type key. For break modes, it charges the
     * wall-clock time since the app's last check against the saved remaining time.
     */
    private void restoreBreakState() {
        String key = preferences.getString("last_take_a_break_state", null);
        if (key != null) {
            currentMode = UsageRestriction.fromTypeKey(key);
        } else {
            currentMode = null;
        }
        if (currentMode instanceof DinnerTimeRestriction || currentMode instanceof TakeABreakRestriction) {
            breakStartTime = preferences.getLong("last_take_a_break_time", breakStartTime);
            currentMode.setTypeName(preferences.getString("last_take_a_break_message", ""));
            // Example: with 600000 ms saved and the last check 200000 ms ago, 400000 ms remain and
            // the break restarts with no pause. A check 700000 ms ago gives a negative result, and
            // the mode ends.
            long breakTime = breakStartTime - (System.currentTimeMillis() - app.getLastCheckTime());
            if (breakTime > 0) {
                breakStartTime = breakTime;
                startLockActivity(currentMode, breakStartTime, 0);
            } else {
                breakStartTime = 0;
                if (isSameModeKind(new DinnerTimeRestriction()) || isSameModeKind(new TakeABreakRestriction()))
                    endModes(currentMode);
            }
        }
        // Sends the restored mode, or NoRestriction when there is none, in a device information
        // update; this also rewrites the saved state.
        updateDeviceInfo(currentMode != null ? currentMode : new NoRestriction(), getScheduleDuration());
    }

    /**
     * Shows the lock UI for mode and returns the mode that ended up active, or null when nothing
     * was shown; setActiveMode then records that result as current.
     */
    private UsageRestriction startLockActivity(UsageRestriction mode, long timeLeft, long pauseTimestamp) {
        UsageRestriction result = mode;
        // While the app is paused, nothing is shown or recorded; only a break mode with time left
        // is returned, so callers keep it.
        if (app.isPaused()) {
            return (mode instanceof DinnerTimeRestriction || mode instanceof TakeABreakRestriction) && timeLeft > 0 ? result : null;
        }
        if (LogDispatcher.isTypeEnabled(4))
            LogDispatcher.debug(4, "ScreenLockManager", "startLockActivity() : DeviceBreak = [" + mode.getClass().getSimpleName() + "]");
        if (LogDispatcher.isTypeEnabled(4))
            LogDispatcher.debug(4, "ScreenLockManager", "startLockActivity() : enhancedLockEnabled = [" + app.isRunningInBackground() + "]");

        // Service path: taken when running in the background and either below Android M or with
        // the monitoring flag set.
        if (app.isRunningInBackground() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isDeviceAdminActive())) {
            updateOverlayState();
            Context context = app.getContext();
            if (pauseTimestamp > 0) {
                // Charges the time spent paused: with 300000 ms left, paused at elapsed 1000000
                // and resumed at 1060000, 240000 ms remain.
                timeLeft -= SystemClock.elapsedRealtime() - pauseTimestamp;
                // The stored time already has the pause deducted.
                pauseTimestamp = -1L;
            }
            // On this path NoRestriction stays the result but starts no service block.
            if (!(mode instanceof NoRestriction)) {
                app.refreshState();
                LockService.startDeviceBreak(context, mode, timeLeft);
            }
        } else {
            // Activity path. When in the background here on M or later, the monitoring flag is
            // off, so the overlay warning may be sent.
            if (app.isRunningInBackground()) {
                showOverlayNotificationIfNeeded(false);
                updateOverlayState();
            }
            if (mode != null) {
                if (mode instanceof DinnerTimeRestriction || mode instanceof TakeABreakRestriction) {
                    // A break with no time left shows nothing, and its null result clears the
                    // current mode.
                    if (timeLeft > 0) {
                        TakeABreakActivity.startBreak(app.getContext(), timeLeft, pauseTimestamp, mode, false);
                    } else {
                        result = null;
                    }
                } else if (mode instanceof DeviceTimeLimitRestriction) {
                    DeviceTimeLimitsIsUpActivity.start(app.getContext());
                } else if (mode instanceof ScheduledBlockRestriction) {
                    // Sends the user to the launcher before the block activity opens.
                    launchHomeScreen();
                    BlockDeviceActivity.start(app.getContext(), mode);
                } else {
                    // Unknown kinds, including NoRestriction, produce no screen and a null result.
                    result = null;
                }
            } else {
                result = null;
            }
        }
        // A null result clears currentMode; a non-null one also stores the time and pause values
        // and reports the mode.
        setActiveMode(result, timeLeft, pauseTimestamp);
        return result;
    }

    private void launchHomeScreen() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when starting an activity from a context that is not an activity.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.getContext().startActivity(homeIntent);
    }

    private void updateOverlayState() {
        // Ties the screen-on setting to the monitoring flag that isDeviceAdminActive reports.
        app.setScreenOn(isDeviceAdminActive());
    }

    private void showOverlayNotificationIfNeeded(boolean showOnlyIfAdminIsNotActive) {
        // Both conditions need the monitoring flag off. The notification goes out when overlays
        // are granted, or when the caller passes true regardless of the overlay permission.
        boolean canDrawOverlays = app.isDrawOverlayPermissionGranted() && !isDeviceAdminActive();
        boolean onlyIfAdminIsNotActive = showOnlyIfAdminIsNotActive && !isDeviceAdminActive();

        if (canDrawOverlays || onlyIfAdminIsNotActive) {
            sendOverlayDisabledNotification();
        }
    }

    private void sendOverlayDisabledNotification() {
        // Sent asynchronously; a failure to queue it is logged and never reaches the caller.
        try {
            app.getTaskExecutor().runAsync(new SendDeviceNotificationTask(app,
                    new DrawOverlayDisabledNotification()), new TaskRunner.EmptyTaskCallback());
        } catch (Exception e) {
            CrashLogger.logError("ScreenLockManager", e);
        }
    }

    private boolean isDeviceAdminActive() {
        // Reports app.isMonitoring(), which the methods here treat as the device-admin state.
        return app.isMonitoring();
    }

    /**
     * Always replaces currentMode, so a null argument clears it. Only a non-null mode updates the
     * time, the pause timestamp and the device information.
     */
    public synchronized void setActiveMode(UsageRestriction deviceBreak, long timeLeft, long pauseTimestamp) {
        currentMode = deviceBreak;
        if (deviceBreak != null) {
            if (LogDispatcher.isTypeEnabled(4))
                LogDispatcher.debug(4, "ScreenLockManager", "updateDeviceBreakMode() : deviceBreak = [" + deviceBreak.getClass().getSimpleName() + "] " + timeLeft + " , " + pauseTimestamp
                );
            breakStartTime = timeLeft;
            lastResumeTime = pauseTimestamp;
            updateDeviceInfo(deviceBreak, getScheduleDuration());
        }
    }

    /**
     * Not synchronized: currentMode is read once into a local, so a concurrent change cannot mix
     * two modes into one snapshot.
     */
    public BreakSnapshot getModeSnapshot() {
        BreakSnapshot state = new BreakSnapshot();
        // Defaults to NoRestriction; time carries the scheduled block's break id, or -1 for every
        // other kind.
        state.setMode(new NoRestriction());
        state.setTime(-1);
        UsageRestriction mode = currentMode;
        if (mode != null) {
            state.setMode(mode);
        }
        if (state.getMode() instanceof ScheduledBlockRestriction) {
            state.setTime(((ScheduledBlockRestriction) state.getMode()).getBreakId());
        } else {
            state.setTime(-1);
        }
        return state;
    }

    /**
     * Despite the name, returns the scheduled block's break id; it returns -1 for every other
     * mode, including none.
     */
    private long getScheduleDuration() {
        if (currentMode instanceof ScheduledBlockRestriction) {
            return ((ScheduledBlockRestriction) currentMode).getBreakId();
        } else {
            return -1;
        }
    }

    /**
     * When force is set or the service path applies, the LockService block is stopped. Otherwise
     * activities are asked to close through a LockCloseEvent that carries the mode.
     */
    private void refreshLockScreen(UsageRestriction deviceBreak, boolean force) {
        if ((app.isRunningInBackground() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isDeviceAdminActive())) || force) {
            updateOverlayState();
            LockService.stopBlock(app.getContext());
        } else {
            showOverlayNotificationIfNeeded(false);
            updateOverlayState();
            EventBus.getDefault().post(new LockCloseEvent(deviceBreak));
        }
    }

    /**
     * Sends the mode's type key and break id in an asynchronous device information update, saving
     * the break state first. Any exception is logged, not thrown.
     */
    private void updateDeviceInfo(UsageRestriction deviceBreak, long scheduleDuration) {
        try {
            RegistrationUpdateRequest.UpdateInfo updateInfo = new RegistrationUpdateRequest.UpdateInfo();
            updateInfo.setBreakState(deviceBreak.typeKey());
            updateInfo.setBreakId(scheduleDuration);
            persistBreakState();
            app.getTaskExecutor().runAsync(new UpdateDeviceInformationTask(app, updateInfo), null);
        } catch (Exception e) {
            CrashLogger.logError("ScreenLockManager", e);
        }
    }

    /**
     * Ends the current mode if any argument has its class; only the first match acts, and
     * arguments of other kinds are ignored.
     */
    public void endModes(UsageRestriction... usageRestrictions) {
        synchronized (this) {
            for (UsageRestriction mode : usageRestrictions) {
                if (isSameModeKind(mode)) {
                    showModeToggleMessage(mode, false);
                    refreshLockScreen(mode, false);
                    // Reported and saved while the mode is still set; the persistBreakState after
                    // clearing is the one that removes the saved break.
                    updateDeviceInfo(new NoRestriction(), -1);
                    currentMode = null;
                    persistBreakState();
                    break;
                }
            }
        }
    }

    public void postRefreshEvent() {
        EventBus.getDefault().post(new ServerSyncEvent());
    }

    /**
     * Maps ALERT1 to alert 5 and ALERT2 to alert 1 and opens the alert screen; every status, alert
     * or not, is returned unchanged.
     */
    public LimitStatus handleLimitStatus(LimitStatus computedState) {
        int alertId = -1;
        switch (computedState) {
            case ALERT1:
                alertId = 5;
                break;
            case ALERT2:
                alertId = 1;
                break;
        }
        if (alertId >= 0) {
            TimeCounterAlertActivity.startAlert(app.getContext(), alertId);
        }
        return computedState;
    }

    /**
     * Same mapping as handleLimitStatus; the passed mode does not change what happens.
     */
    public LimitStatus handleLimitStatusForMode(LimitStatus computedState, UsageRestriction deviceBreak) {
        int alertId = -1;
        switch (computedState) {
            case ALERT1:
                alertId = 5;
                break;
            case ALERT2:
                alertId = 1;
                break;
        }
        if (alertId >= 0) {
            TimeCounterAlertActivity.startAlert(app.getContext(), alertId);
        }
        return computedState;
    }

    /**
     * Ranks modes for replacement: null and unknown kinds 0, scheduled blocks and device time
     * limits 1, dinner time and take-a-break 2.
     */
    private int getModePriority(UsageRestriction deviceBreak) {
        if (deviceBreak == null) {
            return 0;
        }
        if (deviceBreak instanceof ScheduledBlockRestriction || deviceBreak instanceof DeviceTimeLimitRestriction) {
            return 1;
        }
        if (deviceBreak instanceof DinnerTimeRestriction
                || deviceBreak instanceof TakeABreakRestriction) {
            return 2;
        }
        return 0;
    }

    /**
     * Shows the enabled or disabled text for the four known kinds; any other kind, or null, shows
     * nothing.
     */
    public void showModeToggleMessage(UsageRestriction deviceBreak, boolean isEnabled) {
        int message;
        if (deviceBreak instanceof DinnerTimeRestriction) {
            message = (isEnabled) ? R.string.restrictions_dt_enabled : R.string.restrictions_dt_disabled;
        } else if (deviceBreak instanceof ScheduledBlockRestriction) {
            message = (isEnabled) ? R.string.restrictions_sb_enabled : R.string.restrictions_sb_disabled;
        } else if (deviceBreak instanceof TakeABreakRestriction) {
            message = (isEnabled) ? R.string.restrictions_take_a_break_enabled : R.string.restrictions_take_a_break_disabled;
        } else if (deviceBreak instanceof DeviceTimeLimitRestriction) {
            message = (isEnabled) ? R.string.restrictions_device_tl_enabled : R.string.restrictions_device_tl_disabled;
        } else {
            return;
        }

        app.getClock().showToast(message, 0);
    }

    /**
     * Relaunches the current mode. With usePauseTimestamp, the paused time is deducted here and
     * the pause cleared; otherwise the pause timestamp is handed on to startLockActivity.
     */
    public synchronized void resumeActiveMode(boolean usePauseTimestamp) {
        if (currentMode != null && !(currentMode instanceof NoRestriction)) {
            if (usePauseTimestamp && lastResumeTime > 0) {
                breakStartTime = breakStartTime - (SystemClock.elapsedRealtime() - lastResumeTime);
                lastResumeTime = -1;
            }
            // Forces the old block to stop before it is started again.
            refreshLockScreen(currentMode, true);
            startLockActivity(currentMode, breakStartTime, lastResumeTime);
        }
    }

    /**
     * EventBus calls onEventAsync on a background thread. Enabling restores the saved state and
     * relaunches the mode; disabling saves the state and stops receiving events.
     */
    public synchronized void onEventAsync(ScreenLockStateChangeEvent event) {
        if (event.getEnabled()) {
            restoreBreakState();
            if (currentMode != null) {
                startLockActivity(currentMode, breakStartTime, this.lastResumeTime);
            }
        } else {
            persistBreakState();
            try {
                // An unregister error is logged rather than thrown.
                EventBus.getDefault().unregister(this);
            } catch (IllegalArgumentException ex) {
                CrashLogger.logError("ScreenLockManager", ex);
            }
        }
    }

    /**
     * Disabling records when the pause began. Enabling relaunches with that timestamp, so
     * startLockActivity can charge the paused time.
     */
    public synchronized void onEventAsync(ToggleEvent event) {
        if (event.isEnabled()) {
            if (currentMode != null)
                startLockActivity(currentMode, breakStartTime, lastResumeTime);
        } else {
            lastResumeTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Not synchronized: reports go to the single-thread executor, which runs them in order and
     * takes the lock only inside handleEvent.
     */
    public void onEventAsync(LockReportEvent event) {
        executor.execute(new LockEventTask(event.getLockMode(), event.getStatus(), event.getRemainingDuration(), event.getPauseTimestamp()));
    }

    /**
     * Reports for a mode other than the current one are ignored.
     */
    private synchronized void handleEvent(UsageRestriction mode, LockEventType status, long timeLeft, long pauseTimestamp) {
        if (matchesCurrentMode(mode)) {
            switch (status) {
                case TIME_IS_OVER:
                    // Saves the state, then endModes clears and saves it again.
                    persistBreakState();
                    endModes(mode);
                    break;
                case RESUMED:
                    breakStartTime = timeLeft;
                    lastResumeTime = pauseTimestamp;
                    break;
                case PAUSED:
                    // Pausing stores and saves the values, then falls into TIME_UPDATED, which
                    // saves again for break modes.
                    breakStartTime = timeLeft;
                    lastResumeTime = pauseTimestamp;
                    persistBreakState();
                    // fall through
                case TIME_UPDATED:
                    // Scheduled blocks and time limits keep no remaining time here, so their
                    // updates are dropped.
                    if (mode instanceof DinnerTimeRestriction || mode instanceof TakeABreakRestriction) {
                        breakStartTime = timeLeft;
                        persistBreakState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public enum LockEventType {
        RESUMED,
        PAUSED,
        TIME_UPDATED,
        TIME_IS_OVER
    }

    /**
     * A read-out of the current mode; time holds a scheduled break id or -1, not a duration.
     */
    public static class BreakSnapshot {
        private UsageRestriction mode;
        private long time;

        public UsageRestriction getMode() {
            return mode;
        }

        public void setMode(UsageRestriction mode) {
            this.mode = mode;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Carries one lock report onto the executor; elapsed is the pause timestamp handed to
     * handleEvent.
     */
    final class LockEventTask extends SafeRunnable {
        private LockEventType eventType;
        private UsageRestriction mode;
        private long time;
        private long elapsed;

        private LockEventTask(UsageRestriction usageRestriction, LockEventType lockEventType, long time, long elapsed) {
            this.mode = usageRestriction;
            this.eventType = lockEventType;
            this.time = time;
            this.elapsed = elapsed;
        }

        @Override
        protected void doRun() throws Exception {
            handleEvent(mode, eventType, time, elapsed);
        }
    }
}
