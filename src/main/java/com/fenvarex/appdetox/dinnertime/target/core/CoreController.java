package com.fenvarex.appdetox.dinnertime.target.core;

import android.content.Context;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;

import java.util.List;

import unnamed.PushService;
import unnamed.UsageRecord;
import unnamed.UsageRestriction;

/**
 * Operations the target-device side calls on its core.
 */
public interface CoreController {
	void initialize(Context androidContext);
	void syncState();
	void startService();

	void stopService();

	boolean isDeviceRooted();

	String signPayload(String payload) throws LHException;
	boolean isValidPasscode(String passcode);

	boolean isAdminEnabled();

	boolean isDebugModeEnabled();

	void refreshSchedule();

	boolean isSettingsLocked();
	boolean isCoreLocked();

	boolean isKeyGripEnabled();

	boolean isSdkEnabled();

	/**
	 * AlarmIntentReceiver clears a pause only when this returns false and the paused timestamp is
	 * not -1.
	 */
	boolean isRestrictionsPausedNow();
	void clearRestrictionsPause();
	long getRestrictionsPausedTimestamp();

	String getDeviceUid() throws LHException;

	UsageRecord getCurrentBreak();

	UsageRecord getNextBreak();

	void setRestrictionsEnabled(boolean enabled);

	void setEnhancedLocks(boolean enabled);

    void scheduleAlarm(long alarmTime);

    <T extends PushService> T getComponent(Class<T> clazz);

	void setBlocking(boolean blocking);

	void postNotification(DeviceNotification deviceNotification);

	void setAdminModePasscode(String passcode);

	void startWebViewBasedNetworkCheck();

	void stopWebViewBasedNetworkCheck();

	long getLastSyncTime();

	List<UsageRecord> getBreaksBetween(long start, long end);

	void resetState();

	boolean canStartBreak(UsageRestriction selectedRestriction);

	long getRemainingBreakMillis();

	boolean hasAdminPasscode();

	void clearAdminPasscode();

	void setRegistrationState(DeviceRegistrationState registrationState);

	DeviceRegistrationState getRegistrationState();
}
