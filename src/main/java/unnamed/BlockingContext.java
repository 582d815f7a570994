package unnamed;

import android.content.Context;

/**
 * What tasks, requests and the restriction pieces read from the core: its collaborators, the server
 * address and device uid, and the flags that decide how a lock is shown. CoreContextImpl is the one
 * implementation.
 */
public interface BlockingContext extends BlockingState {
    Context getContext();

    /** Current server base URL. */
    String getPackageName();

    /** Device uid, sent with every request. */
    String getLabel();

    DatabaseManager getApplicationRepository();

    ScreenLockManager getBlockingController();

    UsageRestrictionsController getRestrictionManager();

    TaskRunner getTaskExecutor();

    DelayedTaskScheduler getSettings();

    ToastPresenter getClock();

    /** Whether the server is reachable. */
    boolean isWaiting();

    /** Whether device admin is enabled. */
    boolean isServiceRunning();

    /** Whether the system flag is set on the package. */
    boolean isAppAllowed(String packageName);

    /** Whether the screen is on. */
    boolean isReady();

    void resetState();

    /** Wall-clock time the core was last seen alive. */
    long getLastCheckTime();

    /** Whether the enhanced (overlay) lock is enabled. */
    boolean isRunningInBackground();

    /** Whether restrictions are paused. */
    boolean isPaused();

    /** Whether this app may draw over other apps now. */
    boolean isMonitoring();

    /** Overlay permission as last recorded by setScreenOn. */
    boolean isDrawOverlayPermissionGranted();

    void setScreenOn(boolean drawOverlayPermissionGranted);

    /** Brings the home screen to the front. */
    void refreshState();

    boolean isDeviceAdmin();

    long getDelay();

    boolean isOverlayShown();
}
