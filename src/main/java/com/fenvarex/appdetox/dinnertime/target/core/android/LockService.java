/*
 * A foreground service that draws a full-screen window over other apps, in a mode picked by the
 * block_command extra. NONE shows a break screen whose countdown reports progress to the core and
 * stops the service at its end. The other types show a block screen whose 10-second countdown
 * reveals a close button. startBlock and startDeviceBreak build the start intents, stopBlock ends
 * the service, and the static serviceState tells those helpers whether an instance is running.
 * Each start cancels the previous timer and, when a view is built, replaces the overlay.
 */
package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.core.ServiceState;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi.WifiUIHelper;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.BlockType;
import unnamed.CoreHolder;
import unnamed.CrashLogger;
import unnamed.DinnerTimeRestriction;
import unnamed.InstalledAppChecker;
import unnamed.NoRestriction;
import unnamed.NotificationHelper;
import unnamed.SystemErrorViewsBuilder;
import unnamed.TakeABreakRestriction;
import unnamed.UsageRestriction;

public class LockService extends Service {
	private static final String TAG = LockService.class.getName();

	private WindowManager windowManager;
	private View overlayView;
	private WindowManager.LayoutParams layoutParams;

	/**
	 * NONE means break mode; the timer callbacks check it to decide whether to report to the core.
	 */
	private BlockType blockCommand = BlockType.NONE;
	/**
	 * Set from each start intent; when true, closing the block resets standaloneCommand instead of
	 * telling the core.
	 */
	private boolean standalone = false;
	/**
	 * Static, so it outlives instances: holds the block type of the latest standalone start and
	 * goes back to NONE when that block closes or the service is destroyed.
	 */
	private static BlockType standaloneCommand = BlockType.NONE;

	private String breakMessage;
	private UsageRestriction deviceBreak;

	private BlockCountdownTimer countdownTimer;
	private long remainingMillis;

	/**
	 * Volatile and static so stopBlock sees the state that onCreate and onDestroy set.
	 */
	private static volatile ServiceState serviceState = ServiceState.PENDING;

	public LockService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Notification notification = NotificationHelper.getServiceNotification();
		// Needed soon after startForegroundService on Android O and later;
		// NotificationsJobIntentService posts with the same id 3, so its notifications replace
		// this one.
		startForeground(3, notification);
		serviceState = ServiceState.RUNNING;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// valueOf throws if the extra is missing or names no BlockType, so every start intent must
		// carry it; startBlock and startDeviceBreak both set it.
		this.blockCommand = BlockType.valueOf(intent.getStringExtra("block_command"));
		// startDeviceBreak sets no standalone extra, so the breaks it starts count as not
		// standalone.
		this.standalone = intent.getBooleanExtra("standalone", false);

		if (this.standalone) {
			standaloneCommand = blockCommand;
		}

		switch (blockCommand) {
			case NONE:
				startBreak(intent);
				break;

			case DEVICE_ADMIN_BLOCK:
				showBlockOverlay();
				break;

			case MINI_TASK_MANAGER_BLOCK:
				showBlockOverlay();

				// The activity is launched only when that package is installed;
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service.
				if (InstalledAppChecker.isPackageInstalled(this, "com.sec.android.app.controlpanel")) {
					Intent taskManagerIntent = new Intent(Intent.ACTION_MAIN);
					taskManagerIntent.setComponent(new ComponentName(
							"com.sec.android.app.controlpanel",
							"com.sec.android.app.controlpanel.activity.JobManagerActivity"));
					taskManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(taskManagerIntent);
				}
				break;

		}

		// If the system kills the service, it restarts it with the last intent, so the overlay is
		// rebuilt.
		return Service.START_REDELIVER_INTENT;
	}

	private void showBlockOverlay() {
		// Stops any earlier countdown so two timers never write to the views.
		cancelTimer();

		View view = SystemErrorViewsBuilder.buildDisabledAdminView(this);
		if (view == null) {
			return;
		}

		final Button btCloseBlock = (Button) view.findViewById(R.id.btn_close_block);
		btCloseBlock.setOnClickListener(this::onCloseBlock);

		final View timerLayout = view.findViewById(R.id.timer_ll);

		// 10000 ms with 1000 ms ticks counts down about ten seconds before the close button
		// appears.
		remainingMillis = 10000L;
		this.countdownTimer = new BlockCountdownTimer(remainingMillis, 1000L, view, new OnFinishListener() {
			@Override
			public void onFinished() {
				timerLayout.setVisibility(View.GONE);
				btCloseBlock.setVisibility(View.VISIBLE);
			}
		});
		this.countdownTimer.start();

		try {
			addOverlay(view);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	private void onCloseBlock(View btCloseBlock) {
		// stopSelf only asks for the stop, so the resets below still run in this call.
		stopSelf();

		this.blockCommand = BlockType.NONE;
		if (!this.standalone) {
			CoreHolder.instance.getCore().setBlockType(BlockType.NONE);
		} else {
			standaloneCommand = BlockType.NONE;
		}
	}

	private void startBreak(Intent intent) {
		this.remainingMillis = intent.getLongExtra("duration", -1);
		this.deviceBreak = (UsageRestriction) intent.getSerializableExtra("device_break");
		this.breakMessage = deviceBreak.getTypeName();

		cancelTimer();

		Context context = this.getBaseContext();
		context.setTheme(R.style.NoTitleDialogWhite);

		final View view = SystemErrorViewsBuilder.buildBreakModeView(deviceBreak, context, breakMessage);
		if (view == null) {
			return;
		}

		// Only these two break kinds get a countdown; any other restriction shows its screen with
		// no timer and stays until the service is stopped.
		if (deviceBreak instanceof DinnerTimeRestriction || deviceBreak instanceof TakeABreakRestriction) {
			countdownTimer = new BlockCountdownTimer(remainingMillis, 1000, view, new OnFinishListener() {
				@Override
				public void onFinished() {
					LockService.this.stopSelf();
				}
			});
			countdownTimer.start();
		}

		try {
			addOverlay(view);
		} catch (Exception e) {
			CrashLogger.logError(TAG, e);
		}
	}

	@SuppressLint("NewApi")
	private void addOverlay(View overlayView) {
		// The window manager and layout params are created once and reused for later overlays.
		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		}

		if (layoutParams == null) {
			int type;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			} else {
				type = 2038;
			}

			// Width and height of -1 make the window fill the screen.
			layoutParams = new WindowManager.LayoutParams(-1, -1, type, 8, -3);
		}

		if (this.overlayView != null) {
			boolean updated = false;

			// isAttachedToWindow exists from API 19 on, hence the version check.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && this.overlayView.isAttachedToWindow()) {
				try {
					windowManager.updateViewLayout(overlayView, layoutParams);
					updated = true;
				} catch (Throwable e) {
					CrashLogger.logDebug(TAG, e);
				}
			}
			// When the update was skipped or threw, the old view's helper is released and the old
			// view is swapped for the new one.
			if (!updated) {
				destroyTagHelper(this.overlayView);
				windowManager.removeView(this.overlayView);
				windowManager.addView(overlayView, layoutParams);
			}
		} else {
			windowManager.addView(overlayView, layoutParams);
		}

		this.overlayView = overlayView;
	}

	/**
	 * A WifiUIHelper kept as the view's tag gets onDestroy before the view leaves the window;
	 * clearing the tag keeps it from being destroyed twice.
	 */
	private void destroyTagHelper(View overlayView) {
		if (overlayView != null) {
			Object tag = overlayView.getTag();

			if (tag != null) {
				if (tag instanceof WifiUIHelper) {
					WifiUIHelper tagWrapper = (WifiUIHelper) tag;
					tagWrapper.onDestroy();
					overlayView.setTag(null);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Reset so stopBlock does nothing until onCreate runs again.
		serviceState = ServiceState.PENDING;

		if (this.overlayView != null) {
			destroyTagHelper(this.overlayView);

			try {
				windowManager.removeView(this.overlayView);
			} catch (Throwable e) {
				CrashLogger.logError(TAG, e);
			}
		}

		if (this.standalone) {
			standaloneCommand = BlockType.NONE;
		}

		// Cancelling stops ticks after destruction, which would otherwise report breaks and write
		// to removed views.
		cancelTimer();
	}

	private void cancelTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	public static void startBlock(Context context, BlockType blockType) {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("block_command", blockType.name());
		intent.putExtra("standalone", false);
		startServiceCompat(context, intent);
	}

	public static void startDeviceBreak(Context context, UsageRestriction deviceBreak, long durationMillis) {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("block_command", BlockType.NONE.name());
		intent.putExtra("device_break", deviceBreak);
		intent.putExtra("duration", durationMillis);
		startServiceCompat(context, intent);
	}

	private static void startServiceCompat(Context context, Intent intent) {
		// On Android O and later the service is started as a foreground service, which onCreate
		// meets by calling startForeground.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	public static void stopBlock(Context context) {
		// Acts only while an instance is marked RUNNING, and sets PENDING at once, so a second
		// call does not stop again.
		if (serviceState == ServiceState.RUNNING) {
			Intent intent = new Intent(context, LockService.class);
			context.stopService(intent);
			serviceState = ServiceState.PENDING;
		}
	}

	/**
	 * Inner class, so its callbacks read and write the service's blockCommand, deviceBreak and
	 * remainingMillis directly.
	 */
	public class BlockCountdownTimer extends CountDownTimer {
		TextView remainingTimeView;
		OnFinishListener finishListener;

		public BlockCountdownTimer(long millisInFuture, long countDownInterval, View view, OnFinishListener listener) {
			super(millisInFuture, countDownInterval);
			this.remainingTimeView = (TextView) view.findViewById(R.id.remaining_time);
			finishListener = listener;
		}

		@Override
		public void onFinish() {
			// When a break ends, the core gets a final report with NoRestriction and zero time
			// left, sent on a new thread so the timer callback is not held up.
			if (blockCommand == BlockType.NONE) {
				LockService.this.deviceBreak = new NoRestriction();
				LockService.this.remainingMillis = 0L;
				new Thread() {
					@Override
					public void run() {
						LockService.this.reportBreak();
					}
				}.start();
			}

			// The listener decides what finishing means: stopping the service for breaks,
			// revealing the close button for blocks; with no listener the service stops.
			if (finishListener != null) {
				finishListener.onFinished();
			} else {
				LockService.this.stopSelf();
			}


		}

		@Override
		public void onTick(long millisUntilFinished) {
			LockService.this.remainingMillis = millisUntilFinished;
			// Division truncates: 9999 ms left gives 9 s.
			long totalSeconds = millisUntilFinished / 1000L;
			// During a break, reports on every fifth second left. For example, 65 s left reports
			// and shows 1 min 5 s (65 / 60 = 1, 65 - 60 = 5).
			if (blockCommand == BlockType.NONE && totalSeconds % 5L == 0L) {
				reportBreak();
			}

			long minutes = totalSeconds / 60L;

			long seconds = totalSeconds - 60L * minutes;
			// Take-a-break screens show no remaining time; dinner-time breaks and both block
			// screens do.
			if (deviceBreak instanceof DinnerTimeRestriction || blockCommand == BlockType.DEVICE_ADMIN_BLOCK || blockCommand == BlockType.MINI_TASK_MANAGER_BLOCK) {
				if (minutes > 0L) {
					remainingTimeView.setText(Html.fromHtml(getString(R.string.mins_secs, minutes, seconds)));
				} else {
					remainingTimeView.setText(Html.fromHtml(getString(R.string.secs, seconds)));
				}
			}
		}
	}

	private void reportBreak() {
		// Runs on whichever thread calls it: the timer's callback thread from onTick, or the new
		// thread from onFinish.
		CoreHolder.instance.getCore().reportDeviceBreak(deviceBreak, remainingMillis, breakMessage);
	}

	interface OnFinishListener {
		void onFinished();
	}
}
