/*
 * Handles Android device-admin callbacks. Only when AppLifecycle reports target mode does it pass
 * enable and disable changes to the shared core and show a status toast. A disable request in that
 * mode also switches the core's block type to DEVICE_ADMIN_BLOCK before returning the warning
 * text. Password-expiry callbacks run in any mode: they compare the admin's expiration time with
 * the clock and toast a past or future message.
 */
package com.fenvarex.appdetox.dinnertimeplus.target.core.android;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.AppLifecycle;
import unnamed.BlockType;
import unnamed.CoreHolder;
import unnamed.LogDispatcher;

public class LHDeviceAdminReceiver extends DeviceAdminReceiver {
    /**
     * Puts the given text into the admin_receiver_status format string and shows it as a short
     * toast.
     */
    private void showStatusToast(Context context, String text) {
        Toast.makeText(context, context.getString(R.string.admin_receiver_status, text), Toast.LENGTH_SHORT).show();
    }

    @Override
	public void onEnabled(Context context, Intent intent) {
        if(LogDispatcher.isTypeEnabled(Log.ERROR)) {
            LogDispatcher.debug(Log.ERROR, LHDeviceAdminReceiver.class.getSimpleName(), "onEnabled");
        }

        // Outside target mode the core is not told and no toast appears.
        if(AppLifecycle.instance.isTargetMode()) {
            CoreHolder.instance.getCore().setDeviceAdminEnabled(true);
            showStatusToast(context, context.getString(R.string.admin_receiver_status_enabled));
        }
	}

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        if(LogDispatcher.isTypeEnabled(Log.ERROR)) {
            LogDispatcher.debug(Log.ERROR, LHDeviceAdminReceiver.class.getSimpleName(), "onDisableRequested");
        }

        // In kid mode the block screen covers the settings asking (DEVICE_ADMIN_BLOCK).
        if(AppLifecycle.instance.isTargetMode()) {
            CoreHolder.instance.getCore().setBlockType(BlockType.DEVICE_ADMIN_BLOCK);
        }

        // The warning is returned in every mode; Android shows this text to the user before the
        // admin is turned off.
        CharSequence result = context.getString(R.string.admin_receiver_status_disable_warning);
        return result;

    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        if(LogDispatcher.isTypeEnabled(Log.ERROR)) {
            LogDispatcher.debug(Log.ERROR, LHDeviceAdminReceiver.class.getSimpleName(), "onDisabled");
        }

        if(AppLifecycle.instance.isTargetMode()) {
            CoreHolder.instance.getCore().setDeviceAdminEnabled(false);

            showStatusToast(context, context.getString(R.string.admin_receiver_status_disabled));
        }
    }

    @Override
    public void onPasswordExpiring(Context context, Intent intent) {
        // The ComponentName points at this receiver class, so the expiration looked up is the one
        // set for this admin.
        DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        long expr = dpm.getPasswordExpiration(
                new ComponentName(context, LHDeviceAdminReceiver.class));
        // A negative delta means the expiration time is already past. For example, an expiration
        // 1000 ms before now gives -1000, and an expiration value of 0 is also negative here; both
        // choose the past message.
        long delta = expr - System.currentTimeMillis();
        boolean expired = delta < 0L;
        String message = context.getString(expired ?
                R.string.expiration_status_past : R.string.expiration_status_future);
        showStatusToast(context, message);
        LogDispatcher.verbose(LHDeviceAdminReceiver.class.getSimpleName(), message);
    }
}
