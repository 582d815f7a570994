/*
 * Notification named "dateTimeChanged" whose parameters string is the name of a TimeSettings
 * constant, so fromJSON can turn it back through TimeSettings.valueOf.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class DateTimeDeviceNotification extends DeviceNotification {
    public static final String NAME = "dateTimeChanged";

    public DateTimeDeviceNotification(long userId, long deviceId, TimeSettings settings, long enqueuedGmt) {
        super(userId, deviceId, NAME, settings.name(), enqueuedGmt);
    }

    public DateTimeDeviceNotification(TimeSettings settings) {
        super(NAME, settings.name());
    }

    public enum TimeSettings {DATETIME, TIMEZONE}
}
