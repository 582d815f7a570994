/*
 * Notification with the fixed name "usageAccessDisabled" and empty parameters. The no-argument
 * constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class UsageAccessNotification extends DeviceNotification {

    public static final String NAME = "usageAccessDisabled";

    public UsageAccessNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public UsageAccessNotification() {
        super(NAME);
    }
}
