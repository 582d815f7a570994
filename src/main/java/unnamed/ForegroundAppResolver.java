package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.format.DateUtils;

/**
 * The activity in the foreground, from the usage events UsageStatsManager records (this needs usage
 * access). Each call reads only the events since the previous call; the first call looks back one
 * day.
 */
public final class ForegroundAppResolver {
    private static ComponentName foreground = null;
    private static long readUntil = 0;

    private ForegroundAppResolver() {
    }

    /**
     * Returns null when no activity has come to the foreground in the window read, when the last
     * one has gone to the background since, or without usage access.
     */
    public static synchronized ComponentName getForegroundActivity(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long from = now - DateUtils.DAY_IN_MILLIS;
        // A clock set back makes the last read lie in the future; the day window is read again then.
        if (readUntil > from && readUntil <= now) {
            from = readUntil;
        }
        UsageEvents events = usageStatsManager.queryEvents(from, now);
        readUntil = now;
        if (events == null) {
            return foreground;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            ComponentName component = new ComponentName(event.getPackageName(), String.valueOf(event.getClassName()));
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = component;
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && component.equals(foreground)) {
                foreground = null;
            }
        }
        return foreground;
    }
}
