/*
 * Formats epoch timestamps, minute durations and minutes of the day into short display strings.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

  private static String DEFAULT_DATE_PATTERN = "MM/dd/yyyy";

  /**
   * Non-positive timestamps yield "N/A"; a formatting failure yields an empty string instead of an
   * exception.
   */
  public static String formatDate(String dtFormat, long dateTime, String timezoneId) {

    if (dateTime <= 0) {
      return "N/A";
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat(dtFormat, Locale.getDefault());
    dateFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));
    String dateText = "";
    try {
      dateText = dateFormat.format(new Date(dateTime));
    } catch (Exception e) {
      // do nothing
    }
    return dateText;
  }

  /**
   * Takes minutes; e.g. 45 gives "45m", 135 gives "2h 15m", and 1500 gives "1d 1h", dropping
   * leftover minutes.
   */
  public static String formatDuration(int timeSpan) {
    String formatted = "0 m";
    if (timeSpan < 60) { // less than 1 hour
      formatted = timeSpan + "m";
    } else if (timeSpan >= 60 && timeSpan < 24 * 60) { // at least 1 hour but less than 1 day
      int hour = timeSpan / 60;
      int minutes = timeSpan % 60;
      formatted = hour + "h " + minutes + "m";
    } else if (timeSpan >= 24 * 60) { // greater or equal to 1day
      int days = timeSpan / (24 * 60);
      int totalMinsLeft = timeSpan - days * (24 * 60);
      int hours = totalMinsLeft / 60;
      formatted = days + "d " + hours + "h";
    }
    return formatted;
  }

  /**
   * Takes minutes since midnight, e.g. 570 gives hour 9, minute 30, shown as 9:30 AM; values
   * outside 60 to 1439 are passed as minutes with hour 0.
   */
  public static String formatTimeOfDay(int timeOfDay) {
    Locale loc = Locale.getDefault();
    int hours = 0;
    int mins = timeOfDay;
    if (timeOfDay >= 60 && timeOfDay < 24 * 60) { // at least 1 hour but less than 1 day
      hours = timeOfDay / 60;
      mins = timeOfDay % 60;
    }
    SimpleDateFormat df;
    // Korean locales put the AM/PM marker before the time.
    if (loc.equals(Locale.KOREA) || loc.equals(Locale.KOREAN)) {
      df = new SimpleDateFormat("a h:mm");
    } else {
      df = new SimpleDateFormat("h:mm a");
    }
    return df.format(new Date(0, 0, 0, hours, mins));
  }
}
