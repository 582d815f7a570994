package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Switches whether sending debug logs requires Wi-Fi; boolean value
 */
public class SetDebugLogsSendWifiRequiredCommand extends AbstractDeviceCommand {
  public static final String NAME = "switchDebugLogsSendWifiRequired";

  public SetDebugLogsSendWifiRequiredCommand(long deviceId, boolean isEnable) {
    // Parameters are the literal "true" or "false" from Boolean.toString.
    super(deviceId, NAME, Boolean.toString(isEnable));
  }
}
