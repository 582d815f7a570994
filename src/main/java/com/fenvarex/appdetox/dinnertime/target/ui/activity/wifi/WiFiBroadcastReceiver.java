/*
 * Tracks whether this BroadcastReceiver is currently registered with a Context, so repeated
 * register or unregister calls do nothing instead of failing; onReceive is empty, so registering
 * it only handles no broadcasts here.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.CrashLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RegistrationState;

public class WiFiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Volatile so a state written by register or unregister on one thread is seen by
     * isUnregistered on another; a new receiver starts unregistered.
     */
    private volatile RegistrationState state = RegistrationState.UNREGISTERED;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public final void register(Context context, IntentFilter intentFilter) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intentFilter, "intentFilter");
        // A second register call while registered is skipped, so the receiver is never registered
        // twice.
        if (state == RegistrationState.UNREGISTERED) {
            try {
                context.registerReceiver(this, intentFilter);
                state = RegistrationState.REGISTERED;
            } catch (IllegalArgumentException e) {
                CrashLogger.logError("WiFiBroadcastReceiver", e);
            }
        }
    }

    public final void unregister(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Unregistering is attempted only when registered; if it throws, the state stays
        // REGISTERED.
        if (state == RegistrationState.REGISTERED) {
            try {
                context.unregisterReceiver(this);
                state = RegistrationState.UNREGISTERED;
            } catch (IllegalArgumentException e) {
                CrashLogger.logError("WiFiBroadcastReceiver", e);
            }
        }
    }

    public final boolean isUnregistered() {
        return state == RegistrationState.UNREGISTERED;
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
