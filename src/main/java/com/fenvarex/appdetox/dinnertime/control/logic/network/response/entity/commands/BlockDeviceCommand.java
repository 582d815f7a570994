/*
 * Builds the takeABreak command, whose parameters are a JSON object with duration, type and
 * message; the same values are also kept in fields. parse reverses buildParameters, turning such a
 * JSON string back into a command that carries the not-required device id.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command to pause children from using a device: break or dinner time
 */
public class BlockDeviceCommand extends AbstractDeviceCommand {
  public static final String NAME = "takeABreak";
  /**
   * 24 * 60 = 1440 minutes, one full day.
   */
  public static final int DEFAULT_TAKE_A_BREAK_DURATION = 24 * 60;  // default duration

  private Device.BreakType blockType;
  private String blockMessage;
  private int duration;

  public BlockDeviceCommand(long deviceId, Device.BreakType type, int durationMinutes, String message) {
    // buildParameters runs before the fields are set, so an unsupported type makes the constructor
    // throw IllegalArgumentException.
    super(deviceId, NAME, buildParameters(type, durationMinutes, message));
    this.duration = durationMinutes;
    this.blockType = type;
    this.blockMessage = message;
  }

  public Device.BreakType getBlockType() {
    return blockType;
  }

  public String getBlockMessage() {
    return blockMessage;
  }

  public int getDuration() {
    return duration;
  }

  private static String buildParameters(Device.BreakType type, int durationMinutes, String message) {
    // Only DINNER_TIME and TAKE_A_BREAK pass this check; any other value, null included, is
    // rejected.
    if (type != Device.BreakType.DINNER_TIME && type != Device.BreakType.TAKE_A_BREAK) {
      throw new IllegalArgumentException("Unsupported block type for this command: " + type);
    }

    try {
      JSONObject params = new JSONObject();
      params.put("duration", durationMinutes);
      params.put("type", type.name());
      params.put("message", message);
      return params.toString();
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  public static BlockDeviceCommand parse(String parameters) throws JSONException {
    JSONObject params = new JSONObject(parameters);
    // A missing type or duration throws JSONException, a missing message becomes an empty string,
    // and an unknown type name makes valueOf throw. For example,
    // {"duration":30,"type":"DINNER_TIME"} yields a 30-minute dinner-time command with an empty
    // message.
    return new BlockDeviceCommand(
        NOT_REQUIRED_ID,
        Device.BreakType.valueOf(params.getString(("type"))),
        params.getInt("duration"),
        params.optString("message", ""));
  }
}
