/*
 * Builds the unbreak command with empty parameters; parse takes no input and returns one with the
 * not-required device id.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Unblocks a device: break time or dinner time
 */
public class UnblockDeviceCommand extends AbstractDeviceCommand {
  public static final String NAME = "unbreak";

  public UnblockDeviceCommand(long deviceId) {
    super(deviceId, NAME, "");
  }

  public static UnblockDeviceCommand parse() {
    return new UnblockDeviceCommand(NOT_REQUIRED_ID);
  }
}
