/*
 * Builds and posts notifications off the main thread by queuing intents to a job service. The
 * intent's notificationType extra picks the notification: 1 for the default one, 2 for the
 * restrictions-pause one with its remaining time.
 */
package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import unnamed.CrashLogger;
import unnamed.NotificationHelper;

public class NotificationsJobIntentService extends JobIntentService {
	public NotificationsJobIntentService() {
		super();
	}

	public static void enqueueNotification(Intent intent) {
		// JobIntentService needs one fixed job id per service class, here 1000.
		enqueueWork(DinnerTimePlusApplication.getContext(), NotificationsJobIntentService.class, 1000, intent);
	}

	@Override
	public void onHandleWork(Intent intent) {
		Notification notification;

		try {
			// Posting uses id 3, the same id LockService gives its foreground notification, so
			// each post replaces that notification instead of adding one.
			switch (intent.getIntExtra("notificationType", -1)) {
				case 1:
					notification = NotificationHelper.buildDefaultNotification(this.getApplicationContext());
					break;
				case 2:
					long remainingMins = intent.getLongExtra("remainingPauseTimeMillis", -1);
					// Passes the millisecond value from the intent, or -1 when the extra is
					// absent.
					notification = NotificationHelper.buildRestrictionsPauseNotification(getApplicationContext(), remainingMins);
					break;
				default:
					// Unknown or missing types post nothing.
					return;
			}

			((NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, notification);
		} catch (SecurityException e) {
			// A SecurityException from building or posting is logged, and the work item ends.
			CrashLogger.logError(NotificationsJobIntentService.class.getSimpleName(), e);
		}

	}
}
