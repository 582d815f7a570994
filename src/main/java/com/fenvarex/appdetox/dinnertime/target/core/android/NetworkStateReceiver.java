/*
 * Forwards every network-change broadcast to the core while the app is in target mode; the event
 * is logged first in any mode when log type 6 is enabled.
 */
package com.fenvarex.appdetox.dinnertime.target.core.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLifecycle;
import unnamed.CoreHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LogDispatcher;

public final class NetworkStateReceiver extends BroadcastReceiver {
	/**
	 * The companion is stateless; its marker-taking constructor delegates to the private one.
	 */
	public static final NetworkStateReceiverCompanion companion = new NetworkStateReceiverCompanion(null);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LogDispatcher.isTypeEnabled(6)) {
			LogDispatcher.enqueueInfo(6, "NetworkStateReceiver", "networkStateChanged");
		}

		if (AppLifecycle.instance.isTargetMode()) {
			CoreHolder.instance.getCore().onNetworkStateChanged();
		}

	}

	public static final class NetworkStateReceiverCompanion {
		private NetworkStateReceiverCompanion() {
		}

		public NetworkStateReceiverCompanion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
