/*
 * Passes the system boot-completed broadcast to the core, but only in target mode; other actions
 * are ignored.
 */
package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLifecycle;
import unnamed.CoreHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LogDispatcher;

public final class DeviceBootReceiver extends BroadcastReceiver {
	/**
	 * The companion holds no state; its marker-taking constructor just delegates to the private
	 * one.
	 */
	public static final DeviceBootReceiverCompanion companion = new DeviceBootReceiverCompanion(null);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppLifecycle.instance.isTargetMode() && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			if (LogDispatcher.isTypeEnabled(6)) {
				LogDispatcher.enqueueInfo(6, "DeviceBootReceiver", "Boot event received");
			}

			// Logging comes first, so the boot event is recorded even if this core call fails.
			CoreHolder.instance.getCore().onDeviceBoot();
		}

	}

	public static final class DeviceBootReceiverCompanion {
		private DeviceBootReceiverCompanion() {
		}

		public DeviceBootReceiverCompanion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
