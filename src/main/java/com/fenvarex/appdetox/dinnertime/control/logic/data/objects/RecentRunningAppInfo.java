/*
 * Holds one record of an application's run on a device, pairing a device, record and application
 * ID with the app's display name, start time, length in minutes and a running flag. Gson maps the
 * annotated fields to JSON keys. Equality compares every field except the formatted duration text,
 * while the hash uses only the three IDs, the display name and the start time. Because the hashed
 * fields are a subset of the compared ones, equal objects always get equal hashes.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecentRunningAppInfo implements Serializable {
  public static final long INCORRECT_ID = -1L;

  public static final Companion Companion = new Companion(null);

  @SerializedName("deviceId") private long deviceId;

  @SerializedName("recordId") private long recordId;

  @SerializedName("applicationId") private long applicationId;

  @SerializedName("displayName") private String displayName;

  @SerializedName("startTimeGmt") private long startTimeGmt;

  @SerializedName("durationMinutes") private int durationMinutes;

  @SerializedName("running") private boolean isRunning;

  private String correctRecentRunningAppDuration;

  public RecentRunningAppInfo(
      long deviceId,
      long recordId,
      long applicationId,
      String displayName,
      long startTimeGmt,
      int durationMinutes,
      boolean isRunning,
      String correctRecentRunningAppDuration) {
    this.deviceId = deviceId;
    this.recordId = recordId;
    this.applicationId = applicationId;
    this.displayName = displayName;
    this.startTimeGmt = startTimeGmt;
    this.durationMinutes = durationMinutes;
    this.isRunning = isRunning;
    this.correctRecentRunningAppDuration = correctRecentRunningAppDuration;
  }

  // Getter and Setters
  // @formatter:off
  public final long getDeviceId() {
    return deviceId;
  }

  public final void setDeviceId(long deviceId) {
    this.deviceId = deviceId;
  }

  public final long getRecordId() {
    return recordId;
  }

  public final void setRecordId(long recordId) {
    this.recordId = recordId;
  }

  public final long getApplicationId() {
    return applicationId;
  }

  public final void setApplicationId(long applicationId) {
    this.applicationId = applicationId;
  }

  public final String getDisplayName() {
    return displayName;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public final long getStartTimeGmt() {
    return startTimeGmt;
  }

  public final void setStartTimeGmt(long startTimeGmt) {
    this.startTimeGmt = startTimeGmt;
  }

  public final int getDurationMinutes() {
    return durationMinutes;
  }

  public final void setDurationMinutes(int durationMinutes) {
    this.durationMinutes = durationMinutes;
  }

  public final boolean isRunning() {
    return isRunning;
  }

  public final void setRunning(boolean isRunning) {
    this.isRunning = isRunning;
  }

  public final String getCorrectRecentRunningAppDuration() {
    return correctRecentRunningAppDuration;
  }

  public final void setCorrectRecentRunningAppDuration(String correctRecentRunningAppDuration) {
    this.correctRecentRunningAppDuration = correctRecentRunningAppDuration;
  }
  // @formatter:on

  @Override
  public boolean equals(Object obj) {
    // A null argument or an object of another type becomes null here and falls through to the
    // final return false.
    RecentRunningAppInfo rhs = (obj instanceof RecentRunningAppInfo) ? (RecentRunningAppInfo) obj : null;
    if (rhs != null) {
      if (this.deviceId != rhs.deviceId) {
        return false;
      }
      if (this.recordId != rhs.recordId) {
        return false;
      }
      if (this.applicationId != rhs.applicationId) {
        return false;
      }
      // Null-safe comparison: two null display names count as equal, and null against a non-null
      // name does not.
      if (!(Intrinsics.areEqual(this.displayName, rhs.displayName))) {
        return false;
      }
      if (this.startTimeGmt != rhs.startTimeGmt) {
        return false;
      }
      if (this.durationMinutes != rhs.durationMinutes) {
        return false;
      }
      if (this.isRunning != rhs.isRunning) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each long is folded to an int by XOR-ing its high and low 32 bits. For example, deviceId
    // 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3.
    long bits = this.deviceId;
    int result = (int) (bits ^ bits >>> 32);
    bits = this.recordId;
    // Each step multiplies by 31 and adds the next field's hash, and int overflow simply wraps.
    result = result * 31 + (int) (bits ^ bits >>> 32);
    bits = this.applicationId;
    result = result * 31 + (int) (bits ^ bits >>> 32);
    String name = this.displayName;
    result = result * 31 + (name != null ? name.hashCode() : 0);
    bits = this.startTimeGmt;
    // durationMinutes and isRunning are compared in equals but not hashed here, so records that
    // differ only in those fields share a hash.
    result = result * 31 + (int) (bits ^ bits >>> 32);
    return result;
  }

  /**
   * Has no members; the marker constructor only delegates to the private one, and the static field
   * above passes it null.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
