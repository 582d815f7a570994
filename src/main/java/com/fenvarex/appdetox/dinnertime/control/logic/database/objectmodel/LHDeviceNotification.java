/*
 * Maps one stored device notification to a row of the device_notification table through ORMLite
 * annotations. Alongside read and new flags and the device's name and time zone, the notification
 * itself is kept as JSON text. getDeviceNotification parses that text into a fresh
 * DeviceNotification on every call.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CrashLogger;

/** Use to store a device notifications in app database */
@DatabaseTable(tableName = LHDeviceNotification.TABLE_NAME)
public class LHDeviceNotification {
  public static final String TABLE_NAME = "device_notification";
  public static final String COLUMN_ID = "_id";
  public static final String DEVICE_TZ = "device_timezone";
  public static final String DEVICE_NAME = "device_name";
  public static final String IS_READ = "is_read";
  public static final String IS_NEW = "is_new";
  public static final String DEVICE_NOTIFICATION = "received_device_notification";

  /**
   * The database assigns this ID when the row is inserted.
   */
  @DatabaseField(columnName = COLUMN_ID, generatedId = true)
  public long id;

  @DatabaseField(columnName = IS_READ)
  public boolean isRead;

  @DatabaseField(columnName = IS_NEW)
  public boolean isNew;

  @DatabaseField(columnName = DEVICE_TZ)
  public String deviceTimezone;

  @DatabaseField(columnName = DEVICE_NAME)
  public String deviceName;

  @DatabaseField(columnName = DEVICE_NOTIFICATION)
  public String deviceNotification;

  /**
   * Get received device notification
   *
   * @return DeviceNotification instance or null
   */
  public DeviceNotification getDeviceNotification() {
    try {
      // If the JSON is malformed, the exception is logged at debug level and the caller gets null
      // instead of an exception.
      return DeviceNotification.Companion.fromJSON(new JSONObject(deviceNotification));
    } catch (JSONException e) {
      CrashLogger.logDebug("LHDeviceNotification", e);
      return null;
    }
  }
}
