/*
 * A DeviceApplication extended with a list of time restrictions that Gson maps under
 * "appUsageRestrictions". equals compares the inherited application fields and the list. hashCode
 * folds a subset of those fields, so objects that are equal still hash the same.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConsolidatedDeviceApplication
  extends DeviceApplication
{
  @SerializedName("appUsageRestrictions")
  private List<TimeRestriction> appUsageRestrictions;
  
  /**
   * Both arguments must be non-null, or an exception is thrown. The restrictions list is stored as
   * given.
   */
  public ConsolidatedDeviceApplication(DeviceApplication application, List<TimeRestriction> appUsageRestrictions)
  {
    super(application);
    Intrinsics.checkParameterIsNotNull(application, "application");
    Intrinsics.checkParameterIsNotNull(appUsageRestrictions, "appUsageRestrictions");
    this.appUsageRestrictions = appUsageRestrictions;
  }
  
  public final List<TimeRestriction> getAppUsageRestrictions()
  {
    return this.appUsageRestrictions;
  }
  
  public final void setAppUsageRestrictions(List<TimeRestriction> appUsageRestrictions)
  {
    Intrinsics.checkParameterIsNotNull(appUsageRestrictions, "<set-?>");
    this.appUsageRestrictions = appUsageRestrictions;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // A non-matching type becomes null, which falls to the false branch. The cheap id comparison
    // runs before any other field is checked.
    ConsolidatedDeviceApplication application = (other instanceof ConsolidatedDeviceApplication) ? (ConsolidatedDeviceApplication)other : null;
    long applicationId = getApplicationId();
    if ((application != null) && (applicationId == application.getApplicationId()))
    {
      if (!Intrinsics.areEqual(getDisplayName(), application.getDisplayName())) {
        return false;
      }
      if (!Intrinsics.areEqual(getPackageName(), application.getPackageName())) {
        return false;
      }
      if (getSmallIconResourceId() != application.getSmallIconResourceId()) {
        return false;
      }
      if (getLastModifiedGmt() != application.getLastModifiedGmt()) {
        return false;
      }
      if (isInDoNotBlockList() != application.isInDoNotBlockList()) {
        return false;
      }
      if (isAllowed() != application.isAllowed()) {
        return false;
      }
      if (isInDoNotBlockList() != application.isInDoNotBlockList()) {
        return false;
      }
      if (isNotManaged() != application.isNotManaged()) {
        return false;
      }
      // areEqual is null-safe and uses List.equals, so the restrictions must match element by
      // element in the same order.
      return Intrinsics.areEqual(this.appUsageRestrictions, application.appUsageRestrictions);
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    // Each long is folded with x ^ (x >>> 32) and then mixed in with a factor of 31. For example,
    // applicationId 5 gives (int)(5 ^ 0) * 31 = 155 before the display name's hash is added. The
    // flags and the restrictions are left out of the hash.
    int result = (int)(getApplicationId() ^ getApplicationId() >>> 32) * 31;
    String displayName = getDisplayName();
    int withName = (result + (displayName != null ? displayName.hashCode() : 0)) * 31;
    String packageName = getPackageName();
    return ((withName + (packageName != null ? packageName.hashCode() : 0)) * 31
        + (int)(getSmallIconResourceId() ^ getSmallIconResourceId() >>> 32)) * 31
        + (int)(getLastModifiedGmt() ^ getLastModifiedGmt() >>> 32);
  }
}
