/*
 * Builds the ongoing notification shown by the kid side's foreground services, plus a variant that
 * shows how long a restrictions pause still lasts. Both public builders share one private builder
 * that first makes sure the notification channel exists on Android O and later, then sets the app
 * icon, title and ongoing flag.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

/**
 * The ongoing notification of the kid side's foreground services (LockService,
 * TargetAppBackgroundService) and its variants posted by NotificationsJobIntentService under the
 * same id.
 */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "core";

    private NotificationHelper() {
    }

    /**
     * Uses the application context, so a service can get its notification without passing its own
     * context.
     */
    public static Notification getServiceNotification() {
        return buildDefaultNotification(DinnerTimePlusApplication.getContext());
    }

    public static Notification buildDefaultNotification(Context context) {
        return builder(context).build();
    }

    /**
     * The text reads as the paused label, a colon, then the formatted remaining time, for example
     * "label: 1 h 5 min".
     */
    public static Notification buildRestrictionsPauseNotification(Context context, long remainingMillis) {
        return builder(context)
                .setContentText(context.getString(R.string.restriction_paused_notification_title)
                        + ": " + TimeUtils.formatDuration(context, remainingMillis))
                .build();
    }

    private static NotificationCompat.Builder builder(Context context) {
        // Channels exist only from Android O on; creating one again under the same id does not
        // change the importance it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing means the user cannot swipe it away while the service runs.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true);
    }
}
