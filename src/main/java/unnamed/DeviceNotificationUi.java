/*
 * Turns a stored device notification record into what a list row shows: an icon, a title, a
 * message and a timestamp. Each public getter takes the wrapped notification out of the record and
 * picks its output by testing the notification's concrete type in an instanceof chain, so the
 * first matching test wins and any type not tested falls through to a default. Date/time
 * notifications are split further by parsing their parameter string as a time-settings constant.
 * Text comes from string resources of the application-wide context, and icons go through one
 * shared helper that picks the drawable call by platform level.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.AccessedAdminModeNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.AdmPasscodeNotSetNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.ApplicationInstalledDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.ApplicationUninstalledDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DateTimeDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceAdminDisabledDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceBootEventNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DrawOverlayDisabledNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.PauseRestrictionAdmModeNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.PrivacyPolicyRejectNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.ResumeRestrictionAdmModeNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.TextMessageDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.UsageAccessNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.NoWhenBranchMatchedException;

public final class DeviceNotificationUi {
    /**
     * Single shared instance through which callers reach the getters, as in
     * DeviceNotificationUi.Companion.getTitle(record).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Private, so the static field above stays the only instance.
         */
        private Companion() {
        }

        /**
         * Returns the large icon for a record; several notification kinds share one drawable, so
         * the icon alone does not tell them apart.
         */
        public final Drawable getNotificationIcon(LHDeviceNotification notification) {
            Context context = DinnerTimePlusApplication.getContext();
            DeviceNotification deviceNotification = notification.getDeviceNotification();
            Drawable loadDrawable;
            if (deviceNotification instanceof DateTimeDeviceNotification) {
                // valueOf needs the parameters to be exactly a constant name such as "TIMEZONE";
                // any other string makes it throw IllegalArgumentException and a null one a
                // NullPointerException, so a malformed date/time record fails here instead of
                // falling back to the default icon.
                switch (DateTimeDeviceNotification.TimeSettings.valueOf(deviceNotification.getParameters())) {
                    case TIMEZONE:
                        loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_timezone);
                        break;
                    case DATETIME:
                        loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_datetime);
                        break;
                    // Any constant other than these two lands here and throws instead of returning
                    // a drawable.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Returned early, so the type chain below is skipped for date/time notifications.
                return loadDrawable;
            }
            // Admin-disabled and overlay-disabled notifications both map to the admin-mode icon.
            if (deviceNotification instanceof DeviceAdminDisabledDeviceNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_admin_mode);
            } else if (deviceNotification instanceof DrawOverlayDisabledNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_admin_mode);
            } else if (deviceNotification instanceof DeviceBootEventNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_bootevent);
            } else if (deviceNotification instanceof ApplicationInstalledDeviceNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_installed);
            } else if (deviceNotification instanceof ApplicationUninstalledDeviceNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_uninstall);
            } else if (deviceNotification instanceof AdmPasscodeNotSetNotification) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_passcode_notset);
            } else if ((deviceNotification instanceof PauseRestrictionAdmModeNotification) || (deviceNotification instanceof ResumeRestrictionAdmModeNotification)) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_paused_rest);
            } else if ((deviceNotification instanceof PrivacyPolicyRejectNotification) || (deviceNotification instanceof AccessedAdminModeNotification) || (deviceNotification instanceof UsageAccessNotification)) {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_usageaccess);
            } else {
                loadDrawable = loadDrawable(context, R.drawable.ic_noti_big_devmessage);
            }
            return loadDrawable;
        }

        /**
         * Picks the drawable lookup by platform level: from level 21 the Context call, below it
         * the older Resources call that takes no theme. Either may throw
         * Resources.NotFoundException for an unknown id, and nothing here catches it.
         */
        private Drawable loadDrawable(Context context, int res) {
            if (Build.VERSION.SDK_INT >= 21) {
                Drawable value = context.getDrawable(res);
                return value;
            }
            Resources resources = context.getResources();
            Drawable value = resources.getDrawable(res);
            return value;
        }

        /**
         * Formats the notification's enqueued time in the zone stored on the record, so the clock
         * time shown is the device's local time rather than the viewer's.
         */
        public final CharSequence getTimestampText(LHDeviceNotification notification) {
            DeviceNotification deviceNotification = notification.getDeviceNotification();
            // Read as standard date-pattern letters: month name, two-digit day, then 12-hour hour
            // and minute with the AM/PM marker, so an event at 19:05 shows its time part as 07:05
            // PM.
            CharSequence formatDate = DateUtil.formatDate("MMMM dd, hh:mm a", deviceNotification.getEnqueuedGmt(), notification.deviceTimezone);
            return formatDate;
        }

        /**
         * Builds the body text; most branches set a string that is parsed as HTML at the end, so
         * resource strings and free text may carry simple markup such as bold tags.
         */
        public final CharSequence getMessage(LHDeviceNotification notification) {
            Context context = DinnerTimePlusApplication.getContext();
            DeviceNotification deviceNotification = notification.getDeviceNotification();
            String string;
            if (deviceNotification instanceof DateTimeDeviceNotification) {
                // Same parsing, and the same failure on an unknown or null parameter, as in
                // getNotificationIcon.
                switch (DateTimeDeviceNotification.TimeSettings.valueOf(deviceNotification.getParameters())) {
                    case TIMEZONE:
                        string = context.getString(R.string.timezone_notification_message);
                        break;
                    case DATETIME:
                        string = context.getString(R.string.datetime_notification_message);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else if (deviceNotification instanceof DeviceAdminDisabledDeviceNotification) {
                string = context.getString(R.string.device_admin_notification_message);
            } else if (deviceNotification instanceof TextMessageDeviceNotification) {
                // Free-form text notifications show their parameter string itself, which also goes
                // through the HTML parse below.
                string = deviceNotification.getParameters();
            } else if (deviceNotification instanceof DeviceBootEventNotification) {
                string = context.getString(R.string.device_boot_notification_message);
            } else if (deviceNotification instanceof UsageAccessNotification) {
                string = context.getString(R.string.usage_access_notification_message);
            } else if (deviceNotification instanceof AccessedAdminModeNotification) {
                // This and the next three messages put the record's device name into the
                // resource's format placeholder.
                string = context.getString(R.string.entered_admin_notification_message, notification.deviceName);
            } else if (deviceNotification instanceof AdmPasscodeNotSetNotification) {
                string = context.getString(R.string.passcode_not_set_notification_message, notification.deviceName);
            } else if (deviceNotification instanceof PauseRestrictionAdmModeNotification) {
                string = context.getString(R.string.restriction_paused_notification_message, notification.deviceName);
            } else if (deviceNotification instanceof ResumeRestrictionAdmModeNotification) {
                string = context.getString(R.string.restriction_resumed_notification_message, notification.deviceName);
            } else if (deviceNotification instanceof PrivacyPolicyRejectNotification) {
                string = context.getString(R.string.msg_notification_privacy_policy_reject);
            } else if (deviceNotification instanceof ApplicationInstalledDeviceNotification) {
                // Install and uninstall messages insert the app name carried by the notification.
                string = context.getString(R.string.app_installed_notification_message, ((ApplicationInstalledDeviceNotification) deviceNotification).getAppName());
            } else if (deviceNotification instanceof ApplicationUninstalledDeviceNotification) {
                string = context.getString(R.string.app_uninstalled_notification_message, ((ApplicationUninstalledDeviceNotification) deviceNotification).getAppName());
            } else if (deviceNotification instanceof DrawOverlayDisabledNotification) {
                // Looks up the sending device by the notification's device id among connected
                // devices; the result is null when the device is not known there.
                ConsolidatedDevice kidDevice = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository()
                        .getKidDeviceById(deviceNotification.getDeviceId());
                // kid devices with enhanced lock may get a message matching their app version
                if (kidDevice != null && kidDevice.isEnhancedLockEnabled()) {
                    // The helper gets the device's app version code; a null result means no
                    // version-specific text, and the generic message below is used.
                    String versionMessage = VersionUtils.getOverlayDisabledMessage(kidDevice.getKidVersionCode());
                    if (versionMessage != null) {
                        // Returned as-is, skipping the HTML parse at the end of the method, as the
                        // fallback below also does.
                        return versionMessage;
                    }
                }
                return context.getString(R.string.draw_overlay_disabled_notification_message_android_10);
            } else {
                // Unknown types give an empty body rather than null.
                string = "";
            }
            // Html.fromHtml turns markup into styled spans; plain text passes through as an
            // unstyled sequence.
            CharSequence fromHtml = Html.fromHtml(string);
            return fromHtml;
        }

        /**
         * Builds the row title with the same type chain as the other getters; titles get no HTML
         * parsing, and unknown types get an empty string.
         */
        public final CharSequence getTitle(LHDeviceNotification notification) {
            Context context = DinnerTimePlusApplication.getContext();
            DeviceNotification deviceNotification = notification.getDeviceNotification();
            CharSequence charSequence;
            if (deviceNotification instanceof DateTimeDeviceNotification) {
                // Same parse and failure cases on the parameter string as in the icon getter.
                switch (DateTimeDeviceNotification.TimeSettings.valueOf(deviceNotification.getParameters())) {
                    case TIMEZONE:
                        charSequence = context.getString(R.string.timezone_notification_title);
                        break;
                    case DATETIME:
                        charSequence = context.getString(R.string.datetime_notification_title);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Returned early, so the date/time case never reaches the type chain below.
                return charSequence;
            }
            if (deviceNotification instanceof DeviceAdminDisabledDeviceNotification) {
                charSequence = context.getString(R.string.device_admin_notification_title);
            } else if (deviceNotification instanceof TextMessageDeviceNotification) {
                charSequence = context.getString(R.string.text_message_notification_title);
            } else if (deviceNotification instanceof DeviceBootEventNotification) {
                charSequence = context.getString(R.string.device_boot_notification_title);
            } else if (deviceNotification instanceof ApplicationInstalledDeviceNotification) {
                charSequence = context.getString(R.string.app_installed_notification_title);
            } else if (deviceNotification instanceof ApplicationUninstalledDeviceNotification) {
                // Unlike the installed title, the uninstalled title has the app name filled in.
                charSequence = context.getString(R.string.app_uninstalled_notification_title, ((ApplicationUninstalledDeviceNotification) deviceNotification).getAppName());
            } else if (deviceNotification instanceof UsageAccessNotification) {
                charSequence = context.getString(R.string.usage_access_notification_title);
            } else if (deviceNotification instanceof DrawOverlayDisabledNotification) {
                charSequence = context.getString(R.string.draw_overlay_disabled_notification_title);
            } else if (deviceNotification instanceof AccessedAdminModeNotification) {
                // The admin-mode title inserts the record's device name; the passcode and
                // pause/resume titles below do not.
                charSequence = context.getString(R.string.entered_admin_notification_title, notification.deviceName);
            } else if (deviceNotification instanceof AdmPasscodeNotSetNotification) {
                charSequence = context.getString(R.string.passcode_not_set_notification_title);
            } else if (deviceNotification instanceof PauseRestrictionAdmModeNotification) {
                charSequence = context.getString(R.string.restriction_paused_notification_title);
            } else if (deviceNotification instanceof ResumeRestrictionAdmModeNotification) {
                charSequence = context.getString(R.string.restriction_resumed_notification_title);
            } else if (deviceNotification instanceof PrivacyPolicyRejectNotification) {
                // Uses the same resource as the privacy-policy message, so title and body read
                // alike.
                charSequence = context.getString(R.string.msg_notification_privacy_policy_reject);
            } else {
                charSequence = "";
            }
            return charSequence;
        }
    }
}
