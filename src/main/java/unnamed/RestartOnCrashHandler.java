/*
 * An uncaught-exception handler that may schedule the app's initial activity to open again a few
 * seconds later, then passes the crash on. It captures the default handler that was in place when
 * it was constructed and delegates to it, so installing it chains onto existing handling rather
 * than replacing it. Whether a reopen is scheduled depends on a RetryBudget stored in
 * AppPreferences2. The budget is refilled once its period has passed, then decremented and saved,
 * which limits how many reopens happen per period.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RestartOnCrashHandler implements Thread.UncaughtExceptionHandler {
   public static final Companion Companion = new Companion(null);
   /**
    * Read once at construction; AppLifecycle.restoreCrashHandler reinstates this value as the
    * default.
    */
   private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

   public final Thread.UncaughtExceptionHandler getDefaultHandler() {
      return this.defaultHandler;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable exception) {
      // The reopen is scheduled before delegating, because delegating can end the process.
      this.scheduleReopenAlarm();
      Thread.UncaughtExceptionHandler handler = this.defaultHandler;
      if (handler != null) {
         handler.uncaughtException(thread, exception);
      }

   }

   // Reopens the app five seconds after a crash while restore attempts remain.
   private final void scheduleReopenAlarm() {
      AppPreferences2 preferences = new AppPreferences2();
      RetryBudget budget = preferences.getTargetAppRestoreInfo();
      if (budget == null) {
         // Mask 3 sets both defaults: the time becomes now and remaining becomes 3. With the
         // release one-hour delay, refill() then changes nothing, so the first crash drops
         // remaining from 3 to 2.
         budget = new RetryBudget(0L, 0, 3, null);
      }

      budget.refill();
      if (budget.hasRemaining()) {
         // The lowered count is saved before the alarm is set, so the attempt counts even if no
         // alarm ends up scheduled.
         budget.setRemaining(budget.getRemaining() - 1);
         preferences.setTargetAppRestoreInfo(budget);
         Context context = DinnerTimePlusApplication.getContext();
         PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, InitialAppModeActivity.class), 1073741824 | PendingIntent.FLAG_IMMUTABLE);
         Object systemService = context.getSystemService("alarm");
         // Becomes null if the service is missing or not an AlarmManager; then no alarm is set,
         // but the budget has already been spent.
         AlarmManager manager = (AlarmManager) (!(systemService instanceof AlarmManager) ? null : systemService);
         if (manager != null) {
            // The trigger time is the current wall-clock millisecond count plus 5000.
            manager.set(1, System.currentTimeMillis() + 5000L, activity);
         }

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
