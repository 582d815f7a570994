/*
 * A mutable holder for one device's report: per-app time and frequency entries, plus totals per
 * weekday. The lists stay null and the id stays 0 until the setters are called.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import java.util.List;

public final class AggregatedDeviceReport
{
  private long deviceId;
  private List<? extends CombinedActivityReportEntry> timeAndFrequencyEntries;
  private List<DayOfWeekReportEntry> totalTimePerDay;
  
  public final long getDeviceId()
  {
    return this.deviceId;
  }
  
  public final List<CombinedActivityReportEntry> getTimeAndFrequencyEntries()
  {
    // Returns the stored list itself, without a copy. The cast only narrows the wildcard type.
    return (List)this.timeAndFrequencyEntries;
  }
  
  public final List<DayOfWeekReportEntry> getTotalTimePerDay()
  {
    return this.totalTimePerDay;
  }
  
  public final void setDeviceId(long deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public final void setTimeAndFrequencyEntries(List<? extends CombinedActivityReportEntry> timeAndFrequencyEntries)
  {
    this.timeAndFrequencyEntries = timeAndFrequencyEntries;
  }
  
  public final void setTotalTimePerDay(List<DayOfWeekReportEntry> totalTimePerDay)
  {
    this.totalTimePerDay = totalTimePerDay;
  }
}
