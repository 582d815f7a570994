package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvarex.appdetox.dinnertime.target.core.android.AlarmIntentReceiver;

/**
 * Alarms that reach AlarmIntentReceiver with their type name in the extra "type". One alarm per
 * type: setting it again replaces the earlier one.
 */
public final class AlarmScheduler {

    public enum AlarmType {
        DEBUG_MODE_AUTO_DISABLE,
        RESTRICTIONS_PAUSE_DISABLE
    }

    private AlarmScheduler() {
    }

    /**
     * Fires when a restrictions pause ends, at the given wall-clock time.
     */
    public static void setRestrictionsPauseAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildIntent(context, AlarmType.RESTRICTIONS_PAUSE_DISABLE));
    }

    /**
     * Fires when debug mode is to end, at the given wall-clock time.
     */
    public static void setDebugModeAutoDisableAlarm(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, buildIntent(context, AlarmType.DEBUG_MODE_AUTO_DISABLE));
    }

    public static void removeRestrictionsPauseAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildIntent(context, AlarmType.RESTRICTIONS_PAUSE_DISABLE));
    }

    private static PendingIntent buildIntent(Context context, AlarmType type) {
        Intent intent = new Intent(context, AlarmIntentReceiver.class);
        intent.putExtra("type", type.name());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code keeps the alarms of different types apart.
        return PendingIntent.getBroadcast(context, type.ordinal(), intent, flags);
    }
}
