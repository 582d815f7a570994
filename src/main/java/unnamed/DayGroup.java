/*
 * Enumerates two day groups, WEEKDAYS and WEEKEND, with no fields or behavior.
 */
package unnamed;

public enum DayGroup {

    WEEKDAYS,
    WEEKEND;
}
