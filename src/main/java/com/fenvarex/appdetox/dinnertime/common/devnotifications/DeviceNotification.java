/*
 * Base value type for device events, each holding a user id, device id, name, parameters string
 * and enqueue time, plus a JSON codec for them. Subclasses pass their NAME constant up, and the
 * shorter constructors fill the ids and time with -1. Companion.toJSON writes the five fields
 * under fixed keys. Companion.fromJSON reads them back and picks the subclass by matching the name
 * against each subclass's NAME, parsing parameters further for the app and date-time kinds.
 */
package com.fenvarex.appdetox.dinnertime.common.devnotifications;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNotification {

    private final long    userId;
    private final long    deviceId;
    private final String  name;
    private final String  parameters;
    private final long    enqueuedGmt;

    protected DeviceNotification(long userId, long deviceId, String name, long enqueuedGmt) {
        this(userId, deviceId, name, "", enqueuedGmt);
    }

    /**
     * A value of -1 marks the user id, device id and enqueue time as not set.
     */
    protected DeviceNotification(String name, String parameters) {
        this(-1, -1, name, parameters, -1);
    }

    protected DeviceNotification(String name) {
        this(-1, -1, name, "", -1);
    }

    protected DeviceNotification(long userId, long deviceId, String name, String parameters, long enqueuedGmt) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.parameters = parameters;
        this.enqueuedGmt = enqueuedGmt;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final long getEnqueuedGmt() {
        return enqueuedGmt;
    }

    public final String getName() {
        return name;
    }

    public final String getParameters() {
        return parameters;
    }

    public final long getUserId() {
        return userId;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Uses the same keys fromJSON reads. If name or parameters is null, org.json's put drops
         * that key, and fromJSON's getString then throws JSONException.
         */
        public final JSONObject toJSON(DeviceNotification notification) throws JSONException {
            JSONObject jsonObject = new JSONObject()
                    .put("userId", notification.getUserId())
                    .put("deviceId", notification.getDeviceId())
                    .put("name", notification.getName())
                    .put("parameters", notification.getParameters())
                    .put("enqueuedGmt", notification.getEnqueuedGmt());
            return jsonObject;
        }

        /**
         * Returns null when the name matches no NAME below, or for a "dateTimeChanged" entry with
         * empty parameters. A missing name, userId, deviceId or parameters key throws
         * JSONException.
         */
        public final DeviceNotification fromJSON(JSONObject jsonObject) throws JSONException {
            DeviceNotification notification = null;
            String name = jsonObject.getString("name");
            long userId = jsonObject.getLong("userId");
            long deviceId = jsonObject.getLong("deviceId");
            String parameters = jsonObject.getString("parameters");
            // Only the enqueue time is optional; older entries without it come back with -1.
            long enqueuedGmt = jsonObject.optLong("enqueuedGmt", -1l);

            // The string switch compares with equals. Each case label compiles only because every
            // NAME is a compile-time constant.
            switch (name) {
                case PauseRestrictionAdmModeNotification.NAME:
                    notification = new PauseRestrictionAdmModeNotification(userId, deviceId, enqueuedGmt);
                    break;
                case ResumeRestrictionAdmModeNotification.NAME:
                    notification = new ResumeRestrictionAdmModeNotification(userId, deviceId, enqueuedGmt);
                    break;
                case AccessedAdminModeNotification.NAME:
                    notification = new AccessedAdminModeNotification(userId, deviceId, enqueuedGmt);
                    break;
                case DeviceAdminDisabledDeviceNotification.NAME:
                    notification = new DeviceAdminDisabledDeviceNotification(userId, deviceId, enqueuedGmt);
                    break;
                case DrawOverlayDisabledNotification.NAME:
                    notification = new DrawOverlayDisabledNotification(userId, deviceId, enqueuedGmt);
                    break;
                case AdmPasscodeNotSetNotification.NAME:
                    notification = new AdmPasscodeNotSetNotification(userId, deviceId, enqueuedGmt);
                    break;
                case UsageAccessNotification.NAME:
                    notification = new UsageAccessNotification(userId, deviceId, enqueuedGmt);
                    break;
                case TextMessageDeviceNotification.NAME:
                    notification = new TextMessageDeviceNotification(userId, deviceId, parameters, enqueuedGmt);
                    break;
                // Here parameters must itself be JSON text. For example,
                // {"name":"Maps","appId":42} gives appName Maps and appId 42. A missing key yields
                // an empty name or an id of 0, but non-JSON text throws JSONException.
                case ApplicationInstalledDeviceNotification.NAME: {
                    JSONObject params = new JSONObject(parameters);
                    String appName = params.optString("name");
                    long appId = params.optLong("appId");

                    notification = new ApplicationInstalledDeviceNotification(userId, deviceId, parameters,
                            enqueuedGmt, appName, appId);
                }
                break;
                case ApplicationUninstalledDeviceNotification.NAME:
                    // Only the "name" key is read for uninstalls, and any appId in the text is
                    // ignored.
                    JSONObject params = new JSONObject(parameters);
                    String appName = params.optString("name");
                    notification = new ApplicationUninstalledDeviceNotification(userId, deviceId, parameters, enqueuedGmt,
                            appName);
                    break;
                case DateTimeDeviceNotification.NAME: {
                    // Text other than DATETIME or TIMEZONE makes valueOf throw
                    // IllegalArgumentException, which is not a JSONException.
                    if (!TextUtils.isEmpty(parameters)) {
                        DateTimeDeviceNotification.TimeSettings settings = DateTimeDeviceNotification.TimeSettings
                                .valueOf(parameters);
                        notification = new DateTimeDeviceNotification(userId, deviceId, settings, enqueuedGmt);
                    }
                }
                break;
                case DeviceBootEventNotification.NAME:
                    notification = new DeviceBootEventNotification(userId, deviceId, enqueuedGmt);
                    break;
                case PrivacyPolicyRejectNotification.NAME:
                    notification = new PrivacyPolicyRejectNotification(userId, deviceId, enqueuedGmt);
                    break;
            }

            return notification;
        }
    }

    /**
     * Static holder through which callers reach the codec, as in
     * DeviceNotification.Companion.fromJSON(json).
     */
    public static final Companion Companion = new Companion();
}
