package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Formats a GMT timestamp in the given time zone id; an empty id means the local zone.
     */
    public static CharSequence formatDate(String pattern, long gmtMillis, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!TextUtils.isEmpty(timeZoneId)) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return format.format(new Date(gmtMillis));
    }

    /**
     * Minutes of the day as "HH:mm", e.g. 1320 gives "22:00".
     */
    public static String convertMinutesToTime(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
