package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Switches debug mode on or off on a remote device
 */
public class SetDebugModeCommand extends AbstractDeviceCommand {
  public static final String NAME = "switchDebugMode";

  public SetDebugModeCommand(long deviceId, boolean isEnabled) {
    // Parameters are "true" to turn debug mode on, "false" to turn it off.
    super(deviceId, NAME, Boolean.toString(isEnabled));
  }
}
