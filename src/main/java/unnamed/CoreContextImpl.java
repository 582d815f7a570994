/*
 * Central process state for the device core. It combines persisted settings (registration, device
 * admin, debug mode, restriction pause, admin passcode, service properties) with in-memory status
 * such as connectivity, screen use and permission checks, and it holds collaborators that are
 * injected through setters after construction. Changes others react to are posted on the default
 * EventBus: a registration change that flips core enablement posts ScreenLockStateChangeEvent, a
 * connectivity change posts ToggleStateEvent and a new check interval posts ValueEvent. Timed
 * behaviour goes through AlarmScheduler, and the admin passcode is kept only as a salted, iterated
 * hash.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import de.greenrobot.event.EventBus;

public final class CoreContextImpl implements CoreContext, BlockingState {
    /**
     * Evaluated once per core from the build manufacturer string; it gates the task closer
     * check in isBlockingEnabled.
     */
    private final boolean isSamsung = android.os.Build.MANUFACTURER.toLowerCase().contains("samsung");
    /** Debug mode ends by itself a day after it is switched on (DEBUG_MODE_AUTO_DISABLE alarm). */
    private static final long DEBUG_MODE_MILLIS = 24 * 60 * 60 * 1000L;
    private final SharedPreferences preferences;
    private final CorePreferences storage;
    private final Context context;
    private final String baseUrl;
    private final String deviceUid;
    /**
     * Backs isFirstRun and setForeground. It is mirrored in default shared preferences so it
     * survives restarts.
     */
    private volatile boolean xiaomiStepPassed = false;
    /**
     * Read and written under this object's monitor in isWaiting and setEnabled.
     */
    private volatile boolean connected = false;
    /**
     * Collaborators from here on are injected through setters after construction, and their
     * getters return null until then.
     */
    private TaskScheduler taskExecutor = null;
    private UsageRestrictionsController usageMonitor = null;
    private ScreenLockManager restrictionSet = null;
    private TaskRunner taskRunner = null;
    private DelayedTaskScheduler delayedTaskScheduler = null;
    private ConnectionOverride connectionOverride = null;
    private DatabaseManager applicationRepository;
    private boolean deviceInUse;
    private long lastActivityRealtime;
    /**
     * Stays -1 until setMonitoring sees a change, so isDeviceAdminEnabledBefore then only needs
     * more than about 10 s of uptime.
     */
    private long deviceAdminChangedRealtime = -1L;
    /**
     * Wall-clock time of reset's last write. Starting at 0 makes the first reset always write.
     */
    private long lastTimestampSave = 0;
    /**
     * Holds the last timestamp a previous process saved through reset, or, when none is stored
     * (negative), the estimated wall-clock boot time.
     */
    private long bootTimeMillis;
    /**
     * Stays 0 until stop records the wall clock; getStartTime returns it.
     */
    private long lastWallClockMillis = 0;
    private boolean usageSettingsAvailable = false;
    private boolean usageAccessGranted=false;
    /**
     * Starts true and changes only through setScreenOn, whereas isMonitoring asks the system each
     * time.
     */
    private boolean drawOverlayPermissionGranted = true;
    private ToastPresenter toastPresenter;
    /**
     * Cached result of the package lookup; null means it has not been checked yet.
     */
    private Boolean taskcloserInstalled = null;
    /**
     * Parsed lazily by getPolicy; volatile so other threads see the parsed value.
     */
    private volatile SentLinkInfo linkInfo = null;
    private String serverUrl;

    public CoreContextImpl(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.storage = new CorePreferences(context);
        this.context = context;
        // DebugConfig may swap the default server. serverUrl starts equal to it and can later be
        // changed by setPackageName, while baseUrl stays fixed.
        this.baseUrl=DebugConfig.getServerUrl("https://server.example");
        this.serverUrl = baseUrl;
        this.deviceUid = loadOrCreateDeviceUid();
        // Set directly rather than through setEnabled, so no ToggleStateEvent is posted for the
        // initial state.
        connected = true;
        xiaomiStepPassed = preferences.getBoolean("xiaomi_setting_step_passed", false);

        // Must be read before reset(), which overwrites the stored time with the current one.
        bootTimeMillis = storage.getLastShutdownTime();
        if (bootTimeMillis < 0){
            // For example, a wall clock of 1,000,000 ms with 400,000 ms since boot gives a boot
            // time of 600,000 ms.
            bootTimeMillis = (System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }
        reset();
        usageSettingsAvailable = canOpenUsageSettings();
        usageAccessGranted = isQueued();
        // Whether the screen is on at startup seeds the device-in-use flag that isReady returns.
        setDeviceInUse(((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
        // A process started again (after a crash or a reboot, which drops alarms) in debug mode.
        if (storage.isDebugModeEnabled()) {
            keepDebugLogs(true);
            AlarmScheduler.setDebugModeAutoDisableAlarm(context, storage.getDebugModeEnabledTimestamp() + DEBUG_MODE_MILLIS);
        }
    }

    /**
     * Reuses the stored uid only once registration has left NEW. While the state is NEW, a uid is
     * built and stored again on every call. DebugConfig may then substitute the returned value,
     * and that substitute is not written back.
     */
    private String loadOrCreateDeviceUid() {
        String deviceUid = storage.getRegistrationState() != DeviceRegistrationState.NEW?storage.getDeviceUid():null;
        if (deviceUid == null) {
            deviceUid = DeviceIdentifier.buildIdentity(context).getDeviceId2();
            storage.setDeviceUid(deviceUid);
        }
        deviceUid = DebugConfig.getDeviceUid(deviceUid);
        return deviceUid;
    }

    @Override
    public void setLabel(String value) {
        storage.setGcmServerKey(value);
    }

    @Override
    public void setMonitoring(boolean isDeviceOwner) {
        LogDispatcher.debug("CoreContextImpl", "setDeviceAdminEnabled " + isDeviceOwner);
        // Only a real change is stored and timestamped, so repeating the same value does not
        // restart the 10 s window.
        if (isDeviceOwner != storage.isDeviceAdminEnabled()) {
            storage.setDeviceAdminEnabled(isDeviceOwner);
            deviceAdminChangedRealtime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public boolean isServiceRunning() {
        return storage.isDeviceAdminEnabled();
    }

    @Override
    public boolean isDeviceAdminEnabledBefore() {
        // True only when admin is enabled and the last change this process saw was more than
        // 10,000 ms of uptime ago. A change at uptime 50,000 makes it true after 60,000.
        return storage.isDeviceAdminEnabled() && SystemClock.elapsedRealtime() - deviceAdminChangedRealtime > 10000;
    }

    @Override
    public ScreenLockManager getBlockingController() {
        return restrictionSet;
    }

    @Override
    public TaskRunner getTaskExecutor() {
        return taskRunner;
    }

    @Override
    public DelayedTaskScheduler getSettings() {
        return delayedTaskScheduler;
    }

    public void setDelayedTaskScheduler(final DelayedTaskScheduler delayedTaskScheduler) {
        this.delayedTaskScheduler = delayedTaskScheduler;
    }

    public void setConnectionOverride(ConnectionOverride override) {
        this.connectionOverride = override;
    }

    public void setTaskRunner(final TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    public void setRestrictionSet(final ScreenLockManager restrictionSet) {
        this.restrictionSet = restrictionSet;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Reads the flag under the lock, then lets an optional override decide. Only an override
     * answering true while the real state is false switches the state on, through setEnabled,
     * which posts ToggleStateEvent. A null or false answer never turns a connected state off, so
     * the real value is returned.
     */
    @Override
    public boolean isWaiting() {
        boolean connected;
        synchronized (this) {
            connected = this.connected;
        }
        Boolean resolved = connected;
        ConnectionOverride override = this.connectionOverride;
        if (override != null) {
            resolved = override.resolve(connected);
        }

        // For example, real false with override true runs setEnabled(true) and returns true. Real
        // true with override false changes nothing and returns true.
        if (resolved != null && resolved && !connected) {
            setEnabled(true);
            connected = true;
        }

        return connected;
    }

    @Override
    public String getPackageName() {
        return serverUrl;
    }

    @Override
    public String getTitle() {
        return baseUrl;
    }

    @Override
    public void setPackageName(String serverUrl) {
        // Replaces serverUrl only; getTitle keeps returning the base URL chosen at construction.
        this.serverUrl=serverUrl;
    }

    @Override
    public String getLabel() {
        return deviceUid;
    }

    @Override
    public DatabaseManager getApplicationRepository() {
        return applicationRepository;
    }

    @Override
    public boolean isFirstRun() {return xiaomiStepPassed;}

    @Override
    public void setForeground(boolean isForeground) {
        this.xiaomiStepPassed=isForeground;
        // The field is updated first so isFirstRun sees the new value at once, while apply()
        // persists it asynchronously.
        preferences.edit().putBoolean("xiaomi_setting_step_passed", xiaomiStepPassed).apply();
    }

    @Override
    public boolean isLocked() {
        return storage.isProReportAllowed();
    }

    @Override
    public boolean isRunningInBackground() {
        return storage.isEnhancedLocksEnabled();
    }

    @Override
    public TaskScheduler getTaskQueue() {
        return taskExecutor;
    }

    @Override
    public void refreshState() {
        // Starting an activity from a context that need not be an Activity requires the new-task
        // flag.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startMain);
    }

    @Override
    public UsageRestrictionsController getRestrictionManager() {
        return usageMonitor;
    }

    @Override
    public boolean isRegistered() {
        // Any state other than NEW counts as registered.
        return getState() != DeviceRegistrationState.NEW;
    }

    @Override
    public boolean isReady() {
        return deviceInUse;
    }

    public void setDeviceInUse(boolean screenOn) {
        LogDispatcher.debug("CoreContextImpl", "setDeviceInUse " + screenOn);
        deviceInUse = screenOn;
    }

    public void setUsageMonitor(final UsageRestrictionsController usageMonitor) {
        this.usageMonitor = usageMonitor;
    }

    public void setTaskExecutor(final TaskScheduler taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    public void setApplicationRepository(final DatabaseManager applicationRepository) {
        this.applicationRepository = applicationRepository;
    }

    @Override
    public void setRetryCount(int connectionCheckInterval) {
        // Stores the interval and posts ValueEvent only when it differs from the stored one.
        if (storage.getConCheckInterval() != connectionCheckInterval) {
            storage.setConCheckInterval(connectionCheckInterval);
            EventBus.getDefault().post(new ValueEvent(connectionCheckInterval));
        }
    }

    @Override
    public void setTimestamp(long flags) {
        storage.setDeviceId(flags);
    }

    @Override
    public long getDuration() {
        return bootTimeMillis;
    }

    /**
     * Returns the same boot-time estimate as getDuration.
     */
    @Override
    public long getLastCheckTime() {
        return getDuration();
    }

    @Override
    public void resetState() {
        lastActivityRealtime = SystemClock.elapsedRealtime();
    }

    @Override
    public long getStartTime() {
        return lastWallClockMillis;
    }

    @Override
    public void stop() {
        lastWallClockMillis = System.currentTimeMillis();
    }

    @Override
    public ToastPresenter getClock() {
        return toastPresenter;
    }

    @Override
    public LHApplication getCurrentApplication() {
        // Returns null when no foreground activity resolves, when it is this app's own screen (not the
        // kid's device use, as the home screen is not) or the repository has no entry for its package.
        ComponentName comp = ForegroundAppResolver.getForegroundActivity(context);
        if(comp!=null && !context.getPackageName().equals(comp.getPackageName())){
            LHApplication app = getApplicationRepository().getApplicationByPackage(comp.getPackageName());
                return app;
        }
        return null;
    }

    @Override
    public boolean isAppAllowed(String package1) {
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(package1, 0);
            // Only packages flagged as system apps return true. Installed non-system packages
            // return false, and an unknown package is logged and also returns false.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            CrashLogger.logError("CoreContextImpl",e);
            return false;
        }
        return false;
    }

    public void setToastPresenter(final ToastPresenter toastPresenter) {
        this.toastPresenter = toastPresenter;
    }

    @Override
    public void reset() {
        long time = System.currentTimeMillis();
        // Throttled write that stores the current time at most once per 120,000 ms. For example,
        // after a save, calls 60 s and 130 s later write only at 130 s. The next process's
        // constructor reads this value back.
        if (time - lastTimestampSave > 120 * 1000) {
            storage.setLastShutdownTime(time);
            lastTimestampSave = time;
        }
    }

    @Override
    public SentLinkInfo getPolicy() {
        // A null parse result (nothing stored, or bad JSON) is not cached, so each call parses
        // again until a value exists.
        if (linkInfo == null) {
            linkInfo = SentLinkInfo.fromJson(storage.getLastSentLinkDeviceSms());
        }
        return linkInfo;
    }

    @Override
    public String getAppName() {
        return storage.getOldTimeZone();
    }

    @Override
    public void setMessage(String oldTimeZone) {
        storage.setOldTimeZone(oldTimeZone);
    }

    @Override
    public int getPriority() {
        return storage.getOldVersionCode();
    }

    @Override
    public void setIndex(int oldVersionCode) {
        storage.setOldVersionCode(oldVersionCode);
    }

    @Override
    public boolean isSilent() {
        return storage.isOldRootedState();
    }

    @Override
    public void setVisible(boolean oldRootedState) {
        storage.setOldRootedState(oldRootedState);
    }

    @Override
    public void setActive(boolean advancedReportsAllowed) {
        LogDispatcher.debug("CoreContextImpl", "setAdvancedReportsAllowed " + advancedReportsAllowed);
        storage.setProReportAllowed(advancedReportsAllowed);
    }

    @Override
    public void setShown(boolean enhancedLocksEnabled) {
        LogDispatcher.debug("CoreContextImpl", "setEnhancedLocksEnabled " + enhancedLocksEnabled);
        storage.setEnhancedLocksEnabled(enhancedLocksEnabled);
    }

    @Override
    public int getCount() {
        return storage.getConCheckInterval();
    }

    @Override
    public void setState(DeviceRegistrationState state) {
        if(state!=null) {
            LogDispatcher.debug("CoreContextImpl", "setRegistrationState " + state.name());
        }
        // Compares core enablement of the stored and the new state before storing, and posts
        // ScreenLockStateChangeEvent only on a flip. DelayedTaskSchedulerImpl unregisters from the
        // bus when that event disables the core.
        boolean changed = storage.getRegistrationState().isCoreEnabled() != state.isCoreEnabled();
        storage.setRegistrationState(state);
        if (changed) {
            EventBus.getDefault().post(new ScreenLockStateChangeEvent(state.isCoreEnabled()));
        }
    }

    @Override
    public void setEnabled(boolean connected) {
        LogDispatcher.debug("CoreContextImpl", "setConnectionStatus " + connected);
        boolean changed;
        // The change test and the write happen under the lock, but the event is posted after the
        // lock is released. The event carries the inverse of the new state, so connecting posts
        // ToggleStateEvent(false).
        synchronized (this) {
            changed = connected != this.connected;
            this.connected = connected;
        }
        if (changed) {
            EventBus.getDefault().post(new ToggleStateEvent(!connected));
        }
    }

    @Override
    public DeviceRegistrationState getState() {
        return storage.getRegistrationState();
    }

    @Override
    public boolean isDismissed() {
        // Computed once in the constructor and never refreshed.
        return usageSettingsAvailable;
    }

    @Override
    public boolean isConnected() {
        // Seeded by isQueued in the constructor and afterwards changed only by setRunning.
        return usageAccessGranted;
    }

    @Override
    public void setRunning(boolean usageAccessGranted) {
        LogDispatcher.debug("CoreContextImpl", "setUsageAccessPermissionGranted " + usageAccessGranted);
        this.usageAccessGranted = usageAccessGranted;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isQueued() {
        boolean granted = false;
        // Below API 21 the result is always true. From 21 on, only MODE_ALLOWED for the
        // usage-stats app op counts, so a default or ignored mode reads as not granted, and a
        // failed lookup of this app's own info gives false.
        if (Build.VERSION.SDK_INT >= 21){
            try {
                final PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }else{
            return true;
        }


        return granted;
    }

    /**
     * True when some activity resolves the usage access settings intent, meaning that screen can
     * be opened.
     */
    public boolean canOpenUsageSettings() {
        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        final ComponentName info = intent.resolveActivity(context.getPackageManager());
        if (info == null) {
            return false;
        }

        return true;
    }

    @Override
    public void setBlocking(boolean debugModeEnabled) {
        LogDispatcher.debug("CoreContextImpl", "setDebugModeEnabled " + debugModeEnabled);
        storage.setDebugMode(debugModeEnabled);
        keepDebugLogs(debugModeEnabled);
        // Enabling schedules the auto-disable alarm one day after the stored enabled timestamp,
        // the same rule the constructor applies after a restart.
        if (debugModeEnabled) {
            AlarmScheduler.setDebugModeAutoDisableAlarm(context, storage.getDebugModeEnabledTimestamp() + DEBUG_MODE_MILLIS);
        }
    }

    /**
     * On, every log line goes to files/debug_logs/debug.log, rotated into compressed/ for sending;
     * off, the writer stops (its log is compressed as it goes).
     */
    private void keepDebugLogs(boolean on) {
        LogDispatcher.setLogger(on ? new CompressingLogWriter(150000, 10, new File(context.getFilesDir(), "debug_logs"), null) : new NoOpLogger());
    }

    @Override
    public boolean isDeviceAdmin() {
        return storage.isDebugModeEnabled();
    }

    @Override
    public long getDelay() {
        return storage.getDebugModeEnabledTimestamp();
    }

    @Override
    public void setCurrentPackage(String debugModeSession) {
        storage.setDebugModeSession(debugModeSession);
    }

    @Override
    public String getCurrentPackage() {
        return storage.getDebugModeSession();
    }

    @Override
    public boolean isOverlayShown() {
        return storage.isDebugLogsSendWifiRequired();
    }

    @Override
    public void setAdminActive(boolean debugLogsSendWifiRequired) {
        LogDispatcher.debug("CoreContextImpl",
                "setDebugLogsSendWifiRequired " + debugLogsSendWifiRequired);
        storage.setDebugLogsSendWifiRequired(debugLogsSendWifiRequired);
    }

    @Override
    public boolean isDrawOverlayPermissionGranted() {
        return drawOverlayPermissionGranted;
    }

    @Override
    public void setScreenOn(boolean drawOverlayPermissionGranted) {
        LogDispatcher.debug("CoreContextImpl",
                "setDrawOverlayPermissionGranted " + drawOverlayPermissionGranted);
        this.drawOverlayPermissionGranted = drawOverlayPermissionGranted;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isMonitoring() {
        // From API 23 the live overlay permission is queried; earlier versions always count as
        // granted.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Hook consulted by isWaiting. Returning true forces the connection on, while false or null
     * leaves the real state in place.
     */
    public interface ConnectionOverride {
        Boolean resolve(boolean real);
    }

    @Override
    public void setPolicy(final ServiceProperties serviceProperties) {
        // The grip flag is always written and the SDK flag only when it differs. Recording the
        // check time restarts isExpired's window.
        storage.setKeyGrip(serviceProperties.isGripEnabled());
        boolean keySdkEnabled = serviceProperties.isSdkEnabled();
        if (storage.isKeySdkEnabled() != keySdkEnabled) {
            storage.setKeySdkEnabled(keySdkEnabled);
        }
        storage.setKeyServicePropsCheckTimestamp(System.currentTimeMillis());
    }

    @Override
    public boolean isKeyguardLocked() {
        return storage.isKeyGrip();
    }

    @Override
    public boolean isExpired() {
        long timestamp = System.currentTimeMillis();
        long keyServicePropsCheckTimestamp = storage.getKeyServicePropsCheckTimestamp();
        // True once more than 604,800,000 ms (seven days) have passed since setPolicy last
        // recorded a check.
        return timestamp - keyServicePropsCheckTimestamp > 7 * 24 * 60 * 60 * 1000;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setDeadline(long restrictionsPausedDuration) {
        // The stored pause value and the alarm are set together, and start() clears both together.
        storage.setRestrictionsPausedTimestamp(restrictionsPausedDuration);
        AlarmScheduler.setRestrictionsPauseAlarm(getContext(), restrictionsPausedDuration);
    }

    @Override
    public void start() {
        storage.clearRestrictionsPause();
        AlarmScheduler.removeRestrictionsPauseAlarm(getContext());
    }

    @Override
    public boolean isPaused() {
        return storage.isRestrictionsPaused();
    }

    @Override
    public long getEndTime() {
        return storage.getRestrictionsPausedTimestamp();
    }

    @Override
    public boolean isBlockingEnabled() {
        // True only when the manufacturer flag holds, the task closer package is installed and its
        // service class shows up as a foreground service. Every other case gives false.
        if (!isSamsung || !isTaskcloserInstalled()) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 30 running services are returned and scanned, so a service beyond that count
        // is not found.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.foreground && info.service.getClassName().equals("com.sec.minimode.taskcloser.MiniTaskcloserService")) {
                return true;
            }
        }
        return false;
    }

    private boolean isTaskcloserInstalled() {
        // Installation is looked up once per instance, so a later install or removal goes unseen
        // by this instance.
        if (taskcloserInstalled == null) {
            taskcloserInstalled = InstalledAppChecker.isPackageInstalled(context, "com.sec.minimode.taskcloser");
        }
        return taskcloserInstalled;
    }

    @Override
    public boolean matchesAdminPasscode(String code) {
        String adminModePasscode = storage.getAdminModePasscode();
        // With no stored passcode nothing can match. Otherwise the salt is re-read from the stored
        // value, the candidate is hashed with it, and the result is compared through
        // ByteUtils.constantTimeEquals.
        if (adminModePasscode == null) {
            return false;
        }

        try {
            // Stored value: 8-byte salt followed by the iterated hash.
            byte[] raw = Base64.decode(adminModePasscode, Base64.DEFAULT);

            // Layout written by setAdminPasscode: the first 8 bytes are the salt, the rest is the
            // hash. Any decode or compare exception counts as a mismatch.
            byte[] salt = ByteUtils.copyRange(raw, 0, 8);
            // For example, a 28-byte stored value (8 salt bytes plus a 20-byte SHA-1 digest)
            // yields a 20-byte hash slice.
            byte[] hash = ByteUtils.copyRange(raw, 8, raw.length);

            byte[] calcHash = hashWithSalt(code, salt);
            boolean equals = ByteUtils.constantTimeEquals(hash, calcHash);
            return equals;
        } catch (Exception e) {
            CrashLogger.logError("CoreContextImpl",e);
            return false;
        }
    }

    private byte[] generateSalt() {
        // Each call produces 8 fresh random bytes, so setting the same passcode twice stores
        // different values.
        byte[] bytes = new byte[8];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * SHA-1 applied 1024 times, starting from the UTF-8 password bytes followed by the salt. Each
     * round hashes the previous digest. setAdminPasscode and matchesAdminPasscode must agree on
     * rounds and byte order, or stored passcodes stop matching.
     */
    private byte[] hashWithSalt(String password, byte[] salt) {

        try {
            byte[] passwordBytes = password.getBytes("UTF-8");
            byte[] combined = ByteUtils.concat(new byte[][]{passwordBytes, salt});

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.reset();
            byte[] data = combined;
            // Round 1 hashes password plus salt, and each later round hashes the 20-byte digest
            // before it. digest() also resets the state after every call.
            for (int i = 0; i < 1024; i++) {
                data = digest.digest(data);
            }
            return data;

        } catch (Exception e) {
            CrashLogger.logError("CoreContextImpl",e);
            return null;
        }
    }

    @Override
    public void setAdminPasscode(String code) {
        byte[] salt = generateSalt();
        byte[] hash = hashWithSalt(code, salt);

        // Stored as Base64 of the salt followed by the hash, 8 + 20 = 28 bytes, replacing any
        // earlier passcode.
        byte[] resultBytes = ByteUtils.concat(new byte[][]{salt, hash});
        // matchesAdminPasscode decodes with the same flag.
        String result = Base64.encodeToString(resultBytes, Base64.DEFAULT);

        storage.setAdminModePasscode(result);
    }

    @Override
    public void clearAdminPasscode() {
        storage.clearAdminModePasscode();
    }

    @Override
    public boolean isAdminPasscodeEmpty() {
        // True when nothing is stored or the stored string is empty.
        return TextUtils.isEmpty(storage.getAdminModePasscode());
    }
}
