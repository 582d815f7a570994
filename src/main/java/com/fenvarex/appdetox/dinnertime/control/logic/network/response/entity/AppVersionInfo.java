/*
 * Carries the app's version code with a fixed OS type and app type, which the constructor always
 * sets to "ANDROID" and the DT_PRO constant's name.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity;

import unnamed.AppEdition;

/**
 * Contains app version and OS info
 */
public final class AppVersionInfo {
  private int appVersionCode;
  private final String osType;
  private final String appType;

  public AppVersionInfo(int appVersionCode) {
    this.appVersionCode = appVersionCode;
    this.osType = "ANDROID";
    this.appType = AppEdition.DT_PRO.name();
  }

  public final int getAppVersionCode() {
    return this.appVersionCode;
  }

  /**
   * The version code is the only field that can change after construction.
   */
  public final void setAppVersionCode(int appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public final String getOsType() {
    return this.osType;
  }

  public final String getAppType() {
    return this.appType;
  }
}
