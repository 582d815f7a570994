/*
 * Coordinates the target-mode core's start and stop, its background service, and the process-wide
 * uncaught-exception handler. start() gets the lazily built core from CoreHolder and starts it. It
 * then registers this singleton on the core's event bus so onEvent receives screen-lock changes,
 * and starts the background service if the registration state says the core is enabled. stop() and
 * a disabled screen-lock event both stop the service and unregister, while reset() only drops the
 * cached core so the next getCore() builds a new one. The crash handler sits in one static field
 * that installCrashHandler, start and restoreCrashHandler share.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;

public final class AppLifecycle {
   public static final AppLifecycle instance = new AppLifecycle();
   /**
    * Kept static so restoreCrashHandler can reach the default handler this one captured, and
    * start() can apply it again.
    */
   private static RestartOnCrashHandler crashHandler;

   private AppLifecycle() {
   }

   public final void installCrashHandler() {
      // Each call builds a new handler, which captures whatever default handler is current at that
      // moment, so calling this twice chains the second handler to the first.
      crashHandler = new RestartOnCrashHandler();
      Thread.UncaughtExceptionHandler handler = crashHandler;
      Thread.setDefaultUncaughtExceptionHandler(handler);
   }

   public final void restoreCrashHandler() {
      RestartOnCrashHandler current = crashHandler;
      Thread.UncaughtExceptionHandler previous;
      if (current != null) {
         previous = current.getDefaultHandler();
      } else {
         // No handler was installed, or it was already restored.
         previous = null;
      }

      // When crashHandler was null, this sets the default handler to null rather than leaving the
      // current one in place.
      Thread.setDefaultUncaughtExceptionHandler(previous);
      crashHandler = null;
   }

   public final void start() {
      TargetAppCore core = CoreHolder.instance.getCore();
      core.start2();
      core.getEventBus().register(instance);
      core.onCoreStarted();
      DeviceRegistrationState registrationState = core.getRegistrationState();
      if (registrationState.isCoreEnabled()) {
         TargetAppBackgroundService.start();
      }

      // Reapplies the stored handler as the default; if installCrashHandler never ran, or
      // restoreCrashHandler cleared it, this sets the default to null.
      Thread.UncaughtExceptionHandler handler = crashHandler;
      Thread.setDefaultUncaughtExceptionHandler(handler);
   }

   public final void stop() {
      // Stops the service and unregisters before telling the core it stopped.
      this.stopAndUnregister();
      CoreHolder.instance.getCore().onCoreStopped();
   }

   public final void reset() {
      // Only clears the cached core; the service and event-bus registration are left as they are.
      CoreHolder.instance.reset();
   }

   public final boolean isTargetMode() {
      // Reads the mode from a fresh AppPreferences2 on every call, so the result follows the
      // current stored value.
      GroupType mode = (new AppPreferences2()).getAppMode();
      return mode == GroupType.TARGET;
   }

   // Starts the background service when enabled and not yet running; when disabled, stops it and
   // unregisters from the event bus until start() runs again.
   public final void onEvent(ScreenLockStateChangeEvent screenLockStateChangeEvent) {
      if (screenLockStateChangeEvent.getEnabled()) {
         if (!TargetAppBackgroundService.isRunning()) {
            TargetAppBackgroundService.start();
         }
      } else {
         this.stopAndUnregister();
      }
   }

   private final void stopAndUnregister() {
      // Shared by stop() and the disabled branch of onEvent, so both leave the service stopped and
      // this object off the bus.
      TargetAppBackgroundService.stop();
      CoreHolder.instance.getCore().getEventBus().unregister(this);
   }
}
