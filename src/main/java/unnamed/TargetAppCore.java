package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceAdminDisabledDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceBootEventNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.target.core.CoreController;
import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin.AccessedAdminModeTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin.PausedRestrictionsTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin.ResumedRestrictionsTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin.UnlinkAndDeleteTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin.UpdateAdminPasscodeTask;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.settings.SendDeviceNotificationTask;
import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * The kid side's core, built by CoreHolder and started by AppLifecycle in kid mode. It creates the
 * runtime state (CoreContextImpl) and the pieces that work on it, and hands each its collaborators.
 * The screens reach it as a CoreController; several of their names stand for one CoreContextImpl
 * member, as noted on each method.
 */
public final class TargetAppCore implements CoreController {
    private static final String TAG = "TargetAppCore";

    private final Context context;
    private final CoreContextImpl appState;
    private final DatabaseManager database;
    private final ScreenLockManager screenLockManager;
    private final UsageRestrictionsController restrictionsController;
    private final TaskRunnerImpl taskRunner;
    private final DelayedTaskSchedulerImpl delayedTaskScheduler;
    private final ToastPresenterImpl toastPresenter;
    private final UsageReporter usageReporter;
    private final ModificationFlagsHandler flagsHandler;
    private long lastCheckedAppId = -1;

    public TargetAppCore(Context context) {
        this.context = context;
        appState = new CoreContextImpl(context);
        // One background thread runs the queued tasks in order; it ends when idle for 30 s.
        ThreadPoolExecutor taskQueue = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        taskQueue.allowCoreThreadTimeOut(true);
        appState.setTaskExecutor(taskQueue::execute);
        database = new DatabaseManager(context);
        appState.setApplicationRepository(database);
        toastPresenter = new ToastPresenterImpl(context);
        toastPresenter.initHandler();
        appState.setToastPresenter(toastPresenter);
        taskRunner = new TaskRunnerImpl(appState);
        appState.setTaskRunner(taskRunner);
        appState.setConnectionOverride(new ServerCheck());
        delayedTaskScheduler = new DelayedTaskSchedulerImpl(appState);
        appState.setDelayedTaskScheduler(delayedTaskScheduler);
        screenLockManager = new ScreenLockManager(appState);
        appState.setRestrictionSet(screenLockManager);
        restrictionsController = new UsageRestrictionsController(appState);
        appState.setUsageMonitor(restrictionsController);
        flagsHandler = new ModificationFlagsHandler(appState);
        usageReporter = new UsageReporter(appState);
        KidReceivers.register(context, appState);
    }

    /**
     * Tells the pieces the core is running: with the device linked, the lock manager restores the
     * break that was on and the queued server calls are replayed. Runs before AppLifecycle listens
     * on the bus.
     */
    public void start2() {
        onNetworkStateChanged();
        if (getRegistrationState().isCoreEnabled()) {
            getEventBus().post(new ScreenLockStateChangeEvent(true));
        }
    }

    public void onCoreStarted() {
        if (DebugConfig.isLogEnabled()) {
            LogDispatcher.info(TAG, "core started, registration state " + getRegistrationState());
        }
    }

    /**
     * The pieces save their state and stop listening on the bus; a new core is built next time.
     */
    public void onCoreStopped() {
        getEventBus().post(new ScreenLockStateChangeEvent(false));
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public BlockingContext getAppState() {
        return appState;
    }

    /**
     * One round of the check TargetAppBackgroundService repeats: records that the core is alive,
     * then, while the screen is on, checks the device time limit and the scheduled breaks against
     * the app in the foreground. When the screen goes off, the usage counted so far is saved.
     */
    public void checkRestrictions() {
        appState.reset();
        // An app's own timer goes on only while it stays in front from one round to the next.
        long checkedAppId = lastCheckedAppId;
        lastCheckedAppId = -1;
        reportTimeZoneChange();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isInteractive()) {
            UsageRestrictionsController.CheckMode mode = appState.isReady()
                    ? UsageRestrictionsController.CheckMode.UPDATE : UsageRestrictionsController.CheckMode.START;
            appState.setDeviceInUse(true);
            LHApplication application = appState.getCurrentApplication();
            usageReporter.onForegroundApp(application);
            flagsHandler.pollIfDue();
            if (appState.isBlockingEnabled()) {
                setBlockType(BlockType.MINI_TASK_MANAGER_BLOCK);
            }
            boolean blocking = screenLockManager.isCurrentModeBlocking();
            restrictionsController.checkRestrictions(mode, application);
            if (application != null && !appState.isPaused() && !screenLockManager.isCurrentModeBlocking()) {
                lastCheckedAppId = application.applicationId;
                checkApplication(checkedAppId == application.applicationId ? mode : UsageRestrictionsController.CheckMode.START, application);
            } else if (blocking && application != null) {
                // The lock screens finish when left: one the kid left comes back over an app its mode does not permit.
                screenLockManager.isAppBlocked(application, appState.isAppAllowed(application.packageName));
            }
        } else if (appState.isReady()) {
            appState.setDeviceInUse(false);
            usageReporter.onForegroundApp(null);
            restrictionsController.checkRestrictions(UsageRestrictionsController.CheckMode.STOP, appState.getCurrentApplication());
        }
    }

    /**
     * The app in front: one the parent locked, or one whose own daily limit is used up, is
     * covered by the "time is over" alert; the 5- and 1-minute warnings come on the way. Not
     * while restrictions are paused or a lock screen is on.
     */
    private void checkApplication(UsageRestrictionsController.CheckMode mode, LHApplication application) {
        if (!application.allowed) {
            screenLockManager.showTimeIsOverAlert(application.packageName, false);
        } else if (restrictionsController.checkApplicationTimeRestriction2(mode, application.applicationId) == LimitStatus.DENIED) {
            screenLockManager.showTimeIsOverAlert(application.packageName, true);
        }
    }

    /**
     * The server is asked for changed settings, restrictions are read from the database again and
     * checked at once (the refresh button of the block screens).
     */
    public void reloadState() {
        restrictionsController.flushAll();
        flagsHandler.pollNow();
        checkRestrictions();
    }

    @Override
    public DeviceRegistrationState getRegistrationState() {
        return appState.getState();
    }

    @Override
    public void setRegistrationState(DeviceRegistrationState registrationState) {
        appState.setState(registrationState);
    }

    public void setDeviceAdminEnabled(boolean enabled) {
        setBlocking(enabled);
    }

    /**
     * Device admin granted or not, as the admin screen reports it. A change on a registered device
     * is sent to the parent; a removal also with the "admin disabled" notification.
     */
    @Override
    public void setBlocking(boolean deviceAdminEnabled) {
        boolean changed = appState.isServiceRunning() != deviceAdminEnabled;
        appState.setMonitoring(deviceAdminEnabled);
        if (changed && appState.isRegistered()) {
            RegistrationUpdateRequest.UpdateInfo info = new RegistrationUpdateRequest.UpdateInfo();
            info.setAdminMode(deviceAdminEnabled);
            taskRunner.execute(new UpdateDeviceInformationTask(appState, info));
            if (!deviceAdminEnabled) {
                postNotification(new DeviceAdminDisabledDeviceNotification());
            }
        }
    }

    /** The device's time zone, when it differs from the one last sent, is sent to the parent. */
    private void reportTimeZoneChange() {
        String timeZone = TimeZone.getDefault().getID();
        if (appState.isRegistered() && !timeZone.equals(appState.getAppName())) {
            appState.setMessage(timeZone);
            RegistrationUpdateRequest.UpdateInfo info = new RegistrationUpdateRequest.UpdateInfo();
            info.setDeviceTimeZone(timeZone);
            taskRunner.execute(new UpdateDeviceInformationTask(appState, info));
        }
    }

    /**
     * Once a call failed, the connection flag stays off until the server answers the connection
     * check, asked with the network up at most once per connection check interval (not on the main
     * thread); its answer turns the flag on, which replays the queued calls.
     */
    private final class ServerCheck implements CoreContextImpl.ConnectionOverride {
        private volatile long lastCheck;

        @Override
        public Boolean resolve(boolean real) {
            long now = SystemClock.elapsedRealtime();
            if (real || Looper.myLooper() == Looper.getMainLooper()
                    || (lastCheck != 0 && now - lastCheck < appState.getCount() * 1000L)) {
                return null;
            }
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return null;
            }
            lastCheck = now;
            try {
                new CheckConnectionRequest(appState.getPackageName()).execute();
                return true;
            } catch (LHWebException e) {
                return null;
            }
        }
    }

    public void onDeviceBoot() {
        if (getRegistrationState().isCoreEnabled()) {
            postNotification(new DeviceBootEventNotification());
        }
    }

    /**
     * The connection flag follows the network; regaining it replays the queued server calls.
     */
    public void onNetworkStateChanged() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        appState.setEnabled(network != null && network.isConnected());
    }

    public void setBlockType(BlockType blockType) {
        screenLockManager.applyBlockReason(blockType);
    }

    /**
     * The overlay's countdown: the time left is recorded; at the end (no time left, or
     * NoRestriction) the current mode ends.
     */
    public void reportDeviceBreak(UsageRestriction deviceBreak, long remainingMillis, String message) {
        if (deviceBreak instanceof NoRestriction || remainingMillis <= 0) {
            UsageRestriction current = screenLockManager.getCurrentMode();
            if (current != null) {
                getEventBus().post(new LockReportEvent(current, ScreenLockManager.LockEventType.TIME_IS_OVER, 0, -1, message));
            }
        } else {
            getEventBus().post(new LockReportEvent(deviceBreak, ScreenLockManager.LockEventType.TIME_UPDATED, remainingMillis, -1, message));
        }
    }

    /** Push "settings updated": the server is asked for them at once; the restrictions are read again. */
    public void onResume() {
        restrictionsController.flushAll();
        flagsHandler.pollNow();
    }

    /** Push "ping": the device answers with an (empty) update of its information. */
    public void onPause() {
        taskRunner.execute(new UpdateDeviceInformationTask(appState, new RegistrationUpdateRequest.UpdateInfo()));
    }

    /** Scheduled breaks changed: they are read from the database again. */
    @Override
    public void refreshSchedule() {
        restrictionsController.flushAll();
    }

    /** Opens the system's usage access settings from the given screen. */
    @Override
    public void initialize(Context androidContext) {
        androidContext.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /** Whether usage access is granted now. */
    @Override
    public boolean isCoreLocked() {
        boolean granted = appState.isQueued();
        appState.setRunning(granted);
        return granted;
    }

    /** Whether usage access still has to be granted (and the system has a screen for it). */
    @Override
    public boolean isDeviceRooted() {
        return appState.isDismissed() && !appState.isQueued();
    }

    @Override
    public void startService() {
        TargetAppBackgroundService.start();
    }

    @Override
    public void stopService() {
        TargetAppBackgroundService.stop();
    }

    /**
     * Registers the device with its installed apps and returns the linking code the parent types
     * in. Needs the server.
     */
    @Override
    public String signPayload(String deviceName) throws LHException {
        List<LocalAppInfo> apps = new AppListTask<Object>(appState) {
            @Override
            protected ConnectionMode runInBackground() {
                return ConnectionMode.OFFLINE;
            }

            @Override
            protected Object executeOnline() {
                return null;
            }

            @Override
            protected Object executeOffline() {
                return null;
            }
        }.collectNewApplications();
        RegisterDeviceResult result = (RegisterDeviceResult) taskRunner.run(
                new SyncApplicationsTask(appState, null, apps, deviceName, VersionUtils.getAppVersion(context)));
        appState.setTimestamp(result.getDeviceId());
        appState.setLabel(result.getGcmServerKey());
        // The server gets the device's push token now that it knows the device. Without Firebase
        // (FirebaseApp not set up) there is none to send, and the device still registers.
        try {
            PushHandler.INSTANCE.fetchInstanceToken(appState);
        } catch (IllegalStateException e) {
            CrashLogger.logError(TAG, e);
        }
        return result.getLinkingToken();
    }

    /** A new linking code for a device already registered. Needs the server. */
    @Override
    public String refreshLinkingCode() throws LHException {
        NamedTimestamp token = (NamedTimestamp) taskRunner.run(new FetchStatusTask(appState));
        return token.getName();
    }

    @Override
    public boolean isValidPasscode(String passcode) {
        return appState.matchesAdminPasscode(passcode);
    }

    @Override
    public boolean verifyPasscode(String passcode) {
        return appState.matchesAdminPasscode(passcode);
    }

    @Override
    public boolean checkPasscode(String passcode) {
        return appState.matchesAdminPasscode(passcode);
    }

    /** True when NO admin passcode is set: the menus then offer to set one instead of admin mode. */
    @Override
    public boolean hasNoAdminPasscode() {
        return appState.isAdminPasscodeEmpty();
    }

    @Override
    public boolean isPasscodeEmpty() {
        return appState.isAdminPasscodeEmpty();
    }

    /**
     * Stores the passcode and sends it to the parent; an empty one ("later") clears it.
     */
    @Override
    public void setAdminModePasscode(String passcode) {
        if (passcode == null || passcode.isEmpty()) {
            appState.clearAdminPasscode();
        } else {
            appState.setAdminPasscode(passcode);
            taskRunner.execute(new UpdateAdminPasscodeTask(appState, passcode));
        }
    }

    /** Admin mode was opened with the passcode: the parent is told. */
    @Override
    public void reportAdminModeAccessed() {
        taskRunner.execute(new AccessedAdminModeTask(appState));
    }

    @Override
    public void markPasscodeVerified() {
        reportAdminModeAccessed();
    }

    @Override
    public void onAdminModeStarted() {
        reportAdminModeAccessed();
    }

    @Override
    public void clearPasscode() {
        appState.clearAdminPasscode();
    }

    /**
     * Unlinks the device: the server is told, the local data is dropped and registration starts
     * over.
     */
    @Override
    public void resetAppMode() {
        taskRunner.execute(new UnlinkAndDeleteTask(appState));
        database.clearAllTables();
        setRegistrationState(DeviceRegistrationState.NEW);
        // The used linking code is not shown again; a new one is asked for.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("linkingToken").apply();
        // With the unlink this core's pieces stopped listening on the bus: kid mode goes on with a new core.
        AppLifecycle.instance.reset();
        AppLifecycle.instance.start();
    }

    /** The "time is over" alert was closed: the blocked app is left for the home screen. */
    @Override
    public void onLockAlertClosed() {
        appState.refreshState();
    }

    @Override
    public boolean isRestrictionsPausedNow() {
        return appState.isPaused();
    }

    @Override
    public boolean isRestrictionActive() {
        return appState.isPaused();
    }

    @Override
    public long getRestrictionsPausedTimestamp() {
        return appState.getEndTime();
    }

    @Override
    public long getRestrictionEndMillis() {
        return appState.getEndTime();
    }

    /**
     * Pauses all restrictions until the given time (an alarm ends the pause) and tells the parent.
     */
    @Override
    public void scheduleAlarm(long pausedUntil) {
        appState.setDeadline(pausedUntil);
        getEventBus().post(new ToggleEvent(false));
        taskRunner.execute(new PausedRestrictionsTask(appState));
    }

    /** Ends a restrictions pause; a lock that was on shows again. The parent is told. */
    @Override
    public void clearRestrictionsPause() {
        appState.start();
        getEventBus().post(new ToggleEvent(true));
        taskRunner.execute(new ResumedRestrictionsTask(appState));
    }

    /** Whether the device time limit is what blocks the device now. */
    @Override
    public boolean isDeviceTimeLimitBlocking() {
        return screenLockManager.getCurrentMode() instanceof DeviceTimeLimitRestriction;
    }

    /** Whether the given restriction (any, for null) is the one blocking the device now. */
    @Override
    public boolean canStartBreak(UsageRestriction restriction) {
        UsageRestriction current = screenLockManager.getCurrentMode();
        return current != null && (restriction == null || restriction.matchesRestriction(current));
    }

    @Override
    public boolean isDebugModeEnabled() {
        return appState.isDeviceAdmin();
    }

    /** Whether debug mode is on (the alarm that ends it checks this). */
    @Override
    public boolean isKeyGripEnabled() {
        return appState.isDeviceAdmin();
    }

    /** Switches debug mode. */
    @Override
    public void setEnhancedLocks(boolean enabled) {
        appState.setBlocking(enabled);
    }

    /** Whether the Xiaomi permission guide was finished. */
    @Override
    public boolean isSettingsLocked() {
        return appState.isFirstRun();
    }

    @Override
    public void setRestrictionsEnabled(boolean guidePassed) {
        appState.setForeground(guidePassed);
    }

    @Override
    public boolean isSdkEnabled() {
        return new CorePreferences(context).isKeySdkEnabled();
    }

    @Override
    public void postNotification(DeviceNotification deviceNotification) {
        taskRunner.execute(new SendDeviceNotificationTask(appState, deviceNotification));
    }

    /** The most used app of today. */
    @Override
    public UsageRecord getCurrentBreak() {
        return database.getTopApp();
    }

    /** Today's totals. */
    @Override
    public UsageRecord getNextBreak() {
        return database.getUsageSummary();
    }

    /** Top apps by usage between the two times. */
    @Override
    public List<UsageRecord> getBreaksBetween(long start, long end) {
        return database.getTopAppUsage(start, end);
    }

    /** Device time used today. */
    @Override
    public long getLastSyncTime() {
        return restrictionsController.getDeviceTimeUsed();
    }

    /** Device time left today under the limit. */
    @Override
    public long getRemainingBreakMillis() {
        return restrictionsController.getDeviceTimeRemaining();
    }
}
