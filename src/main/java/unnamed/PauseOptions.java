package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Time arithmetic for the restrictions pause banner, the reports and time-limit settings; the
 * texts and day boundaries come from TimeUtils.
 */
public final class PauseOptions {
    private PauseOptions() {
    }

    /** Time left of a pause, such as "1 h 5 min". */
    public static String formatRemaining(Context context, long remainingMillis) {
        return TimeUtils.formatDuration(context, remainingMillis);
    }

    /** Time elapsed today since local midnight. */
    public static long getOffsetMillis() {
        return TimeUtils.getSummaryPeriodMillis();
    }

    public static int getRemainingMinutes(long millis, boolean roundDown) {
        return TimeUtils.toMinutes(millis, roundDown);
    }

    public static int resolve(long millis, boolean roundDown) {
        return TimeUtils.toMinutes(millis, roundDown);
    }

    /** The instant 24 hours before the given one. */
    public static long dayBefore(long millis) {
        return millis - DateUtils.DAY_IN_MILLIS;
    }

    public static int hourPart(int totalMinutes) {
        return totalMinutes / 60;
    }

    public static int minutePart(int totalMinutes) {
        return totalMinutes % 60;
    }

    public static int toTotalMinutes(int hours, int minutes) {
        return hours * 60 + minutes;
    }
}
