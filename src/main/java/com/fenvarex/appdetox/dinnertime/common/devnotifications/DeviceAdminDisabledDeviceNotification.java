/*
 * Notification with the fixed name "deviceAdminDisabled" and empty parameters. The no-argument
 * constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class DeviceAdminDisabledDeviceNotification extends DeviceNotification {

    public static final String NAME = "deviceAdminDisabled";

    public DeviceAdminDisabledDeviceNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public DeviceAdminDisabledDeviceNotification() {
        super(NAME);
    }
}
