/*
 * Maps each day to its java.util.Calendar day constant and back, and builds comma-separated lists
 * of day names. Each constant stores its Calendar value. The nested lookup object is reached
 * through the static Companion field. It reverses the mapping with a switch, parses names with a
 * null default, and joins names starting from Monday.
 */
package com.fenvarex.shared.objectmodel;

import java.util.Calendar;

public enum DayOfWeek {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    /**
     * Fixed counts matching the seven constants, five of them Monday to Friday and two for
     * Saturday and Sunday.
     */
    public static final int COUNT_OF_DAYS_IN_WEEK = 7;
    public static final int COUNT_OF_WEEKDAYS = 5;
    public static final int COUNT_OF_WEEKENDS = 2;

    /**
     * The lookup's constructor is private, so code outside DayOfWeek reaches its methods through
     * this field.
     */
    public static final DayOfWeek.DayOfWeekLookup Companion = new DayOfWeek.DayOfWeekLookup();

    private final int calendarDay;

    DayOfWeek(int calendarDay) {
        this.calendarDay = calendarDay;
    }

    public final int getCalendarDay() {
        return this.calendarDay;
    }

    public static final class DayOfWeekLookup {
        /**
         * Inverse of getCalendarDay. Calendar numbers Sunday as 1 through Saturday as 7, so 2
         * returns MONDAY, while 0 or 8 throws IllegalArgumentException.
         */
        public final DayOfWeek fromCalendarDay(int calendarDay) {
            DayOfWeek dayOfWeek;
            switch (calendarDay) {
                case Calendar.SUNDAY:
                    dayOfWeek = SUNDAY;
                    break;
                case Calendar.MONDAY:
                    dayOfWeek = MONDAY;
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = TUESDAY;
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = WEDNESDAY;
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = THURSDAY;
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = FRIDAY;
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = SATURDAY;
                    break;
                default:
                    throw new IllegalArgumentException(calendarDay
                            + " is not valid calendar weekday index (expected values from 1 to 7)");
            }

            return dayOfWeek;
        }

        private DayOfWeekLookup() {
        }

        /**
         * Returns "MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY", joined with commas and no spaces.
         */
        public final String getWeekdayNames() {
            return DayOfWeek.MONDAY.name() + "," + DayOfWeek.TUESDAY.name() + "," + DayOfWeek.WEDNESDAY.name() + ","
                    + DayOfWeek.THURSDAY.name() + "," + DayOfWeek.FRIDAY.name();
        }

        /**
         * Adds SATURDAY then SUNDAY after the weekdays, so this list starts on Monday, unlike the
         * enum's declaration order, which starts on Sunday.
         */
        public final String getAllDayNames() {
            return this.getWeekdayNames() + "," + DayOfWeek.SATURDAY.name() + "," + DayOfWeek.SUNDAY.name();
        }

        /**
         * Null maps to SUNDAY. Any other string must match a constant name exactly, including
         * case, or valueOf throws IllegalArgumentException.
         */
        public final DayOfWeek parseName(String name) {
            return name == null ? DayOfWeek.SUNDAY : DayOfWeek.valueOf(name);
        }
    }
}
