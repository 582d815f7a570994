/*
 * Final notification with the fixed name "privacyPolicyRejected" and empty parameters, which
 * fromJSON rebuilds through the three-argument constructor. Its static Companion has only a
 * private constructor and holds nothing.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

public final class PrivacyPolicyRejectNotification extends DeviceNotification {
    public static final String NAME = "privacyPolicyRejected";
    public static final PrivacyPolicyRejectNotification.Companion Companion = new  PrivacyPolicyRejectNotification.Companion();

    public PrivacyPolicyRejectNotification(long userId, long deviceId, long enqueuedGmt) {
        super(userId, deviceId, NAME, "", enqueuedGmt);
    }

    public PrivacyPolicyRejectNotification() {
        super(NAME);
    }

    public static final class Companion {
        private Companion() {}
    }
}
