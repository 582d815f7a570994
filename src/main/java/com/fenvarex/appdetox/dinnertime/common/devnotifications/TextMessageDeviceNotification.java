/*
 * Notification named "textMessage" that carries the message text in its parameters string. The
 * one-argument constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class TextMessageDeviceNotification extends DeviceNotification {

    public static final String NAME = "textMessage";

    public TextMessageDeviceNotification(String messageText) {
        super(NAME, messageText);
    }

    public TextMessageDeviceNotification(long userId, long deviceId, String messageText, long enqueuedGmt) {
        super(userId, deviceId, NAME, messageText, enqueuedGmt);
    }
}
