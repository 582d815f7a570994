/*
 * An immutable pair of a weekday and its activity value. The day must be non-null; the value is
 * not range-checked.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.fenvarex.shared.objectmodel.DayOfWeek;

import kotlin.jvm.internal.Intrinsics;

public final class DayOfWeekReportEntry
{
  private final int activityValue;
  private final DayOfWeek dayOfWeek;
  
  public DayOfWeekReportEntry(DayOfWeek dayOfWeek, int activityValue)
  {
    // A null day is rejected with an exception, so getDayOfWeek never returns null.
    Intrinsics.checkParameterIsNotNull(dayOfWeek, "dayOfWeek");
    this.dayOfWeek = dayOfWeek;
    this.activityValue = activityValue;
  }
  
  public final int getActivityValue()
  {
    return this.activityValue;
  }
  
  public final DayOfWeek getDayOfWeek()
  {
    return this.dayOfWeek;
  }
}
