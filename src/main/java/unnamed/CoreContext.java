package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.shared.objectmodel.LHApplication;

/**
 * The core's whole runtime state (CoreContextImpl): everything the pieces see through
 * BlockingContext plus the stored settings, the registration state, the admin passcode and the
 * restrictions pause that TargetAppCore reads and writes.
 */
public interface CoreContext extends BlockingContext {
    /** Initial server base URL. */
    String getTitle();

    void setPackageName(String serverUrl);

    void setLabel(String gcmServerKey);

    void setMonitoring(boolean deviceAdminEnabled);

    boolean isDeviceAdminEnabledBefore();

    boolean isFirstRun();

    void setForeground(boolean xiaomiStepPassed);

    boolean isLocked();

    boolean isRegistered();

    void setRetryCount(int connectionCheckInterval);

    void setTimestamp(long deviceId);

    long getDuration();

    long getStartTime();

    void stop();

    LHApplication getCurrentApplication();

    void reset();

    SentLinkInfo getPolicy();

    String getAppName();

    void setMessage(String oldTimeZone);

    int getPriority();

    void setIndex(int oldVersionCode);

    boolean isSilent();

    void setVisible(boolean oldRootedState);

    void setActive(boolean proReportAllowed);

    void setShown(boolean enhancedLocksEnabled);

    int getCount();

    DeviceRegistrationState getState();

    void setState(DeviceRegistrationState state);

    boolean isDismissed();

    boolean isConnected();

    void setRunning(boolean usageAccessGranted);

    boolean isQueued();

    void setBlocking(boolean debugModeEnabled);

    void setCurrentPackage(String debugModeSession);

    String getCurrentPackage();

    void setAdminActive(boolean debugLogsSendWifiRequired);

    void setPolicy(ServiceProperties serviceProperties);

    boolean isKeyguardLocked();

    boolean isExpired();

    boolean isEnabled();

    /** Pauses restrictions until the given wall-clock time. */
    void setDeadline(long pausedUntil);

    /** Ends a restrictions pause. */
    void start();

    /** End of the restrictions pause, or -1. */
    long getEndTime();

    boolean isBlockingEnabled();

    /** Whether the code matches the stored admin passcode. */
    boolean matchesAdminPasscode(String code);

    /** Stores a new admin passcode. */
    void setAdminPasscode(String code);

    /** Clears the admin passcode. */
    void clearAdminPasscode();

    /** Whether no admin passcode is set. */
    boolean isAdminPasscodeEmpty();
}
