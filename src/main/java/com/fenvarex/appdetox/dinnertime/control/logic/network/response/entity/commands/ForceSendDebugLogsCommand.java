package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Sends current debug logs to server immediately.
 * Params are necessary to be not null, empty string is all right.
 */
public class ForceSendDebugLogsCommand extends AbstractDeviceCommand {
  /**
   * Wire name of this command, sent in the name field.
   */
  public static final String NAME = "immSendDebugLogs";

  public ForceSendDebugLogsCommand(long deviceId) {
    super(deviceId, NAME, "");
  }
}
