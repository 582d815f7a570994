package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.google.gson.annotations.SerializedName;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Specifies the Restriction DTO item that defines the total allowed Usage Time for a specified Day
 * of Week.
 */
public final class TimeRestriction implements Serializable {
  @SerializedName("dayOfWeek")
  private DayOfWeek dayOfWeek;

  @SerializedName("allowedUsageTime")
  private int allowedUsageTime;

  /**
   * This is a concrete HashSet, so the field's type is Serializable along with the class.
   */
  @SerializedName("nonTrackedApps")
  private HashSet<Long> nonTrackedApps;

  /**
   * @param dayOfWeek Day of Week for which total allowed time is established
   * @param allowedUsageTime Total allowed time for running applications
   * @param nonTrackedApps Set of long IDs for applications that should not count toward the total
   *     time
   */
  public TimeRestriction(
      DayOfWeek dayOfWeek, int allowedUsageTime, HashSet<Long> nonTrackedApps) {
    // The nonTrackedApps set is stored as given, not copied, so later changes the caller makes to
    // it show through this object.
    this.dayOfWeek = dayOfWeek;
    this.allowedUsageTime = allowedUsageTime;
    this.nonTrackedApps = nonTrackedApps;
  }

  public final DayOfWeek getDayOfWeek() {
    return dayOfWeek;
  }

  public final void setDayOfWeek(DayOfWeek dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
  }

  public final int getAllowedUsageTime() {
    return allowedUsageTime;
  }

  public final void setAllowedUsageTime(int allowedUsageTime) {
    this.allowedUsageTime = allowedUsageTime;
  }

  public final HashSet<Long> getNonTrackedApps() {
    return nonTrackedApps;
  }

  /**
   * This keeps the caller's set by reference, like the constructor does.
   */
  public final void setNonTrackedApps(HashSet<Long> nonTrackedApps) {
    this.nonTrackedApps = nonTrackedApps;
  }
}
