/*
 * Builds the killApplication command, carrying the application id as a decimal string parameter,
 * e.g. 42 becomes "42".
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

/**
 * Kills application on child device
 */
public class KillApplicationCommand extends AbstractDeviceCommand {
  public KillApplicationCommand(long deviceId, long appId) {
    super(deviceId, "killApplication", Long.toString(appId));
  }
}
