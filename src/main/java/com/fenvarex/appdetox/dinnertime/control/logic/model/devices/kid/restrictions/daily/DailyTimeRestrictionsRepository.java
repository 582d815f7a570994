/*
 * Defines what the daily limits store must do for the selected kid device. It loads and returns
 * per-day restrictions and reads them back as weekend and weekday limits. It also tracks which day
 * group is being edited and inherits observer registration from the observable interface.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeLimits;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.observer.DailyTimeReistrictionsObservable;

import java.util.List;

import unnamed.DayGroup;

public interface DailyTimeRestrictionsRepository extends DailyTimeReistrictionsObservable {
    void setTimeRestrictionsForCurrentSelectedKidDevice(List<TimeRestriction> timeRestrictions);

    List<TimeRestriction> getTimeRestrictionsForCurrentSelectedKidDevice();

    TimeLimits getWeekendAndWeekdaysTimeLimit();

    /**
     * Returns the limit of the day group that today falls into.
     */
    int getTodayLimit();

    void setEditableTimeLimitType(DayGroup timeLimitType);

    DayGroup getEditableTimeLimitType();

    /**
     * Applies one allowed usage time to every day of the given group.
     */
    void updateTimeRestrictionsByTimeLimitType(int allowedUsageTime, DayGroup timeLimitType);

    void clearCachedData();
}
