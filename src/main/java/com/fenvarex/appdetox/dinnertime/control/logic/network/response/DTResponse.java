/*
 * Generic response wrapper: a numeric code, a typed data payload, a message, and optional extras
 * carrying a type string and a list of device notifications. Subclasses fix T, and getData and
 * setData are left open to override.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;

import java.util.List;

  public class DTResponse<T> {
   public final int getCode() {
      return this.code;
   }
    public final void setCode(int code) {
      this.code = code;
   }
    public T getData() {
      return this.data;
   }
    public void setData(T data) {
      this.data = data;
   }
   public final String getMessage() {
      return this.message;
   }
    public final void setMessage(String message) {
      this.message = message;
   }
   public final DTResponse.ResponseExtras getExtras() {
      return this.extras;
   }
    public final void setExtras(DTResponse.ResponseExtras extras) {
      this.extras = extras;
   }

   private int code;
    private T data;
   /**
    * message defaults to an empty string, while data and extras stay null until set.
    */
   private String message = "";
    private DTResponse.ResponseExtras extras;

    public static final class ResponseExtras {
      public final String getType() {
         return this.type;
      }

      public final void setType(String type) {
         this.type = type;
      }

      public final List<DeviceNotification> getCommands() {
         // Unchecked cast from the wildcard list the setter stores; a null list comes back as
         // null.
         return (List<DeviceNotification>) this.commands;
      }

      public final void setCommands(List<? extends DeviceNotification> commands) {
         this.commands = commands;
      }
      private String type = "";
      private List<? extends DeviceNotification> commands;
      }

}
