/*
 * Notification with the fixed name "deviceBootEvent" and empty parameters. The no-argument
 * constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class DeviceBootEventNotification extends DeviceNotification {

    public static final String NAME = "deviceBootEvent";

    public DeviceBootEventNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public DeviceBootEventNotification() {
        super(NAME);
    }
}
