/*
 * Notification with the fixed name "accessedAdminMode" and empty parameters. The no-argument
 * constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class AccessedAdminModeNotification extends DeviceNotification {

    public static final String NAME = "accessedAdminMode";

    public AccessedAdminModeNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public AccessedAdminModeNotification() {
        super(NAME);
    }
}
