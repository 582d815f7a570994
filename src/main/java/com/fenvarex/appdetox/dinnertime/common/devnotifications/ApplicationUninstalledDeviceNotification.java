/*
 * Notification for an uninstalled app, named "applicationUninstalled". It keeps the raw parameters
 * string plus the app name that fromJSON reads from that string's "name" key, and declares a
 * two-value settings enum.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class ApplicationUninstalledDeviceNotification extends DeviceNotification {

    public static final String NAME = "applicationUninstalled";
    String       appName;

    public ApplicationUninstalledDeviceNotification(long userId, long deviceId, String parameters, long enqueuedGmt, String appName) {
        super(userId, deviceId, NAME, parameters, enqueuedGmt);
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public static enum UninstalledAppSettings {
        WITH_RESTRICTION, NO_RESTRICTION
    }
}
