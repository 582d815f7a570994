/*
 * Holds a device's recent running apps alongside its consolidated device data, as a plain holder
 * with getters and setters.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class DeviceHistoryResult {
  /**
   * Starts as an empty list, so the getter returns an empty list rather than null until the setter
   * replaces it; the setter stores the list it is given, null included.
   */
  private List<RecentRunningAppInfo> recentRunningAppsInfo = (List) (new ArrayList());
  /**
   * Stays null until setConsolidatedDeviceData is called.
   */
  private ConsolidatedDevice consolidatedDeviceData;

  public final List<RecentRunningAppInfo> getRecentRunningAppsInfo() {
    return this.recentRunningAppsInfo;
  }

  public final void setRecentRunningAppsInfo(List<RecentRunningAppInfo> recentRunningAppsInfo) {
    this.recentRunningAppsInfo = recentRunningAppsInfo;
  }

  public final ConsolidatedDevice getConsolidatedDeviceData() {
    return this.consolidatedDeviceData;
  }

  public final void setConsolidatedDeviceData(ConsolidatedDevice consolidatedDeviceData) {
    this.consolidatedDeviceData = consolidatedDeviceData;
  }
}
