/*
 * Notification for an installed app, named "applicationInstalled". It keeps the raw parameters
 * string along with the app name and id that DeviceNotification's fromJSON reads from that
 * string's "name" and "appId" keys.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class ApplicationInstalledDeviceNotification extends DeviceNotification {

    public static final String NAME = "applicationInstalled";
    String       appName;
    long         appId;

    public ApplicationInstalledDeviceNotification(long userId, long deviceId, String parameters, long enqueuedGmt, String appName, long appId) {
        super(userId, deviceId, NAME, parameters, enqueuedGmt);
        this.appName = appName;
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public long getAppId() {
        return appId;
    }
}
