/*
 * Base for commands sent to a device: a device id, a command name and a parameters string, which
 * Gson maps to the keys deviceId, name and parameters. Subclasses fix the name and encode their
 * own arguments into the parameters string.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Abstract device command.
 */
public class AbstractDeviceCommand implements Serializable {

  /**
   * Used as the device id when a command is rebuilt from its parameters alone, as in the parse
   * methods of the block and unblock commands.
   */
  protected static final int NOT_REQUIRED_ID = 0;  // id value is not required for a command

  public static final Companion Companion = new Companion();
  @SerializedName("deviceId")
  private long deviceId;
  @SerializedName("name")
  private String name;
  @SerializedName("parameters")
  private String parameters;

  public AbstractDeviceCommand(long deviceId, String name, String parameters) {
    super();
    this.deviceId = deviceId;
    this.name = name;
    this.parameters = parameters;
  }

  public final long getDeviceId() {
    return this.deviceId;
  }

  public final void setDeviceId(long deviceId) {
    this.deviceId = deviceId;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getParameters() {
    return this.parameters;
  }

  public final void setParameters(String parameters) {
    this.parameters = parameters;
  }

  /**
   * Defaults parameters to an empty string rather than null.
   */
  protected AbstractDeviceCommand(long deviceId, String name) {
    this(deviceId, name, "");
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
