/*
 * Request body describing the parent device and app: its uid, model, manufacturer, OS version,
 * parent app version and whether Google Play is present, each written by Gson under the key named
 * in its SerializedName annotation.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request;

import com.google.gson.annotations.SerializedName;

  public final class UpdateParentAppInfoParameters {
   public final String getDeviceUid() {
      return this.deviceUid;
   }
      
   public final void setDeviceUid(String deviceUid) {
      this.deviceUid = deviceUid;
   }
      
   public final String getDeviceModel() {
      return this.deviceModel;
   }
      
   public final void setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
   }
      
   public final String getDeviceManufacturer() {
      return this.deviceManufacturer;
   }
      
   public final void setDeviceManufacturer(String deviceManufacturer) {
      this.deviceManufacturer = deviceManufacturer;
   }
      
   public final String getOsVersion() {
      return this.osVersion;
   }
      
   public final void setOsVersion(String osVersion) {
      this.osVersion = osVersion;
   }
      
   public final String getParentAppVersion() {
      return this.parentAppVersion;
   }
      
   public final void setParentAppVersion(String parentAppVersion) {
      this.parentAppVersion = parentAppVersion;
   }
      
   /**
    * Gson reads the field directly, so this getter's name has no effect on the JSON key.
    */
   public final boolean getHasGooglePlay() {
      return this.hasGooglePlay;
   }
      
   public final void setHasGooglePlay(boolean hasGooglePlay) {
      this.hasGooglePlay = hasGooglePlay;
   }

   @SerializedName("deviceUid")
   private String deviceUid;
   @SerializedName("deviceModel")
   private String deviceModel;
   @SerializedName("deviceManufacturer")
   private String deviceManufacturer;
   @SerializedName("osVersion")
   private String osVersion;
   @SerializedName("parentAppVersion")
   private String parentAppVersion;
   @SerializedName("hasGooglePlay")
   private boolean hasGooglePlay;
}
