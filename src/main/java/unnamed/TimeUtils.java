package unnamed;

import android.content.Context;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Day boundaries in local time and short texts for durations, such as "1 h 5 min".
 */
public final class TimeUtils {
    private static final long MINUTE_MILLIS = 60 * 1000L;

    private TimeUtils() {
    }

    /**
     * Whole minutes in a duration: rounded down when roundDown is set (time used), otherwise up
     * (time left, so 30 s left still shows as one minute). Negative durations give 0.
     */
    public static int toMinutes(long millis, boolean roundDown) {
        if (millis <= 0) {
            return 0;
        }
        long minutes = roundDown ? millis / MINUTE_MILLIS : (millis + MINUTE_MILLIS - 1) / MINUTE_MILLIS;
        return (int) minutes;
    }

    public static String formatMinutes(Context context, int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + " min";
        }
        return rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }

    public static String formatUsageTime(Context context, int minutes) {
        return formatMinutes(context, minutes);
    }

    public static String formatScreenTime(Context context, int minutes) {
        return formatMinutes(context, minutes);
    }

    /**
     * Total use and number of launches, such as "1 h 5 min / 12 times".
     */
    public static String formatTotals(Context context, int minutes, int launches) {
        return formatMinutes(context, minutes) + " / " + launches + " "
                + context.getResources().getQuantityString(R.plurals.opened_times, launches);
    }

    public static String formatTotalUsage(Context context, int minutes, int launches) {
        return formatTotals(context, minutes, launches);
    }

    public static String formatDuration(Context context, int minutes) {
        return formatMinutes(context, minutes);
    }

    public static String formatDuration(Context context, long millis) {
        return formatMinutes(context, toMinutes(millis, false));
    }

    /**
     * The next local midnight.
     */
    public static long endOfToday() {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * The summary covers today: the time since local midnight.
     */
    public static long getSummaryPeriodMillis() {
        return System.currentTimeMillis() - startOfToday().getTimeInMillis();
    }

    public static boolean isSameDay(Comparator<Calendar> comparator, long first, long second) {
        Calendar firstDay = Calendar.getInstance();
        firstDay.setTimeInMillis(first);
        Calendar secondDay = Calendar.getInstance();
        secondDay.setTimeInMillis(second);
        return comparator.compare(firstDay, secondDay) == 0;
    }

    /**
     * Orders calendars by local date only, ignoring the time of day.
     */
    public static class CalendarComparator implements Comparator<Calendar> {
        @Override
        public int compare(Calendar first, Calendar second) {
            int byYear = Integer.compare(first.get(Calendar.YEAR), second.get(Calendar.YEAR));
            return byYear != 0 ? byYear : Integer.compare(first.get(Calendar.DAY_OF_YEAR), second.get(Calendar.DAY_OF_YEAR));
        }
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
