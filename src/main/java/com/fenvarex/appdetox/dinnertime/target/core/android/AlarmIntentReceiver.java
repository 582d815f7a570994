/*
 * Handles alarms fired through the alarm manager, and acts only when the app runs in target mode.
 * The type extra names the alarm, and one of two actions follows: turning off enhanced locks when
 * debug mode auto-disables, or clearing a restrictions pause that has ended. Any other alarm type
 * passes through the switch with no action.
 */
package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvarex.appdetox.dinnertime.target.core.CoreController;

import unnamed.AlarmScheduler;
import unnamed.AppLifecycle;
import unnamed.CoreHolder;
import unnamed.LogDispatcher;

public class AlarmIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AlarmManager", "HandleFiredAlarmIntent 1");

		if (LogDispatcher.isTypeEnabled(6)) {
			LogDispatcher.enqueueInfo(6, "AlarmIntentReceiver", "onReceive");
		}

		if (!AppLifecycle.instance.isTargetMode()) {
			return;
		}

		CoreController core = CoreHolder.instance.getCore();

		String alarmType = intent.getStringExtra("type");

		// Intents without a type are ignored.
		if (alarmType == null) {
			return;
		}

		// valueOf throws IllegalArgumentException if the extra names no AlarmType constant.
		AlarmScheduler.AlarmType result = AlarmScheduler.AlarmType.valueOf(alarmType);

		if (LogDispatcher.isTypeEnabled(6)) {
			LogDispatcher.enqueueInfo(6, "AlarmIntentReceiver", "received " + result);
		}

		switch(result) {
			case DEBUG_MODE_AUTO_DISABLE:
				Log.d("AlarmManager", "HandleFiredAlarmIntent - DEBUG_MODE_AUTO_DISABLE");
				if (core.isKeyGripEnabled()) {
					core.setEnhancedLocks(false);
				}
				break;
			case RESTRICTIONS_PAUSE_DISABLE:
				// Example: a pause that has ended is no longer active but its timestamp is still
				// stored, so it is cleared; -1 means already cleared and is left as is.
				if (!core.isRestrictionsPausedNow() && core.getRestrictionsPausedTimestamp() != -1) {
					core.clearRestrictionsPause();
				}
				break;
		}
	}
}
