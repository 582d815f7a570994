package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import unnamed.CoreHolder;
import unnamed.CrashLogger;
import unnamed.NotificationHelper;

/**
 * Keeps the kid core running while the device is linked: a foreground service (with the core's
 * ongoing notification, id 3) that runs the core's check every second. AppLifecycle starts and
 * stops it.
 */
public class TargetAppBackgroundService extends Service {
	private static final String TAG = "TargetAppBackgroundService";
	private static final long CHECK_INTERVAL_MILLIS = 1000L;

	private static volatile boolean running = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable periodicCheck = new Runnable() {
		@Override
		public void run() {
			// A failing round is logged; the next one still comes.
			try {
				CoreHolder.instance.getCore().checkRestrictions();
			} catch (Throwable e) {
				CrashLogger.logError(TAG, e);
			}
			handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
		}
	};

	/**
	 * The system may refuse to start a foreground service while the app is in the background; that
	 * is logged, and the next start (such as opening the app) tries again.
	 */
	public static void start() {
		Context context = DinnerTimePlusApplication.getContext();
		try {
			ContextCompat.startForegroundService(context, new Intent(context, TargetAppBackgroundService.class));
		} catch (IllegalStateException e) {
			CrashLogger.logError(TAG, e);
		}
	}

	public static void stop() {
		Context context = DinnerTimePlusApplication.getContext();
		context.stopService(new Intent(context, TargetAppBackgroundService.class));
	}

	public static boolean isRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForeground(3, NotificationHelper.getServiceNotification());
		running = true;
		handler.post(periodicCheck);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(periodicCheck);
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
