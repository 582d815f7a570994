package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Command to exit admin mode on device.
 */
public class ExitAdminModeCommand extends AbstractDeviceCommand {
  public ExitAdminModeCommand(long deviceId) {
    // The two-argument constructor sends an empty parameter string.
    super(deviceId, "exitAdminMode");
  }
}
