/*
 * Notification with the fixed name "resumedRestrictionAdmMode" and empty parameters. The
 * no-argument constructor leaves ids and time at -1.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public class ResumeRestrictionAdmModeNotification extends DeviceNotification {

    public static final String NAME = "resumedRestrictionAdmMode";

    public ResumeRestrictionAdmModeNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public ResumeRestrictionAdmModeNotification() {
        super(NAME);
    }
}
