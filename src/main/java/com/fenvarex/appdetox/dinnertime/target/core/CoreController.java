/*
 * Contract for the device-side core that the receivers and services call into. It covers starting
 * and stopping the service, admin passcode checks and changes, schedule refresh, restriction
 * pauses, breaks and their timing, enhanced locks, notifications and the device's registration
 * state. Callers get the implementation through a holder and never see how its state is kept. The
 * registration state uses the same enum that CorePreferences stores.
 */
package com.fenvarex.appdetox.dinnertime.target.core;

import android.content.Context;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;

import java.util.List;

import unnamed.UsageRecord;
import unnamed.UsageRestriction;

public interface CoreController {
	void initialize(Context androidContext);
	void startService();

	void stopService();

	boolean isDeviceRooted();

	/**
	 * Declared to throw LHException, so callers must handle a signing failure.
	 */
	String signPayload(String payload) throws LHException;
	boolean isValidPasscode(String passcode);
	boolean verifyPasscode(String passcode);
	boolean checkPasscode(String passcode);

	boolean isDeviceTimeLimitBlocking();

	boolean isDebugModeEnabled();

	void refreshSchedule();

	boolean isSettingsLocked();
	boolean isCoreLocked();

	boolean isKeyGripEnabled();

	boolean isSdkEnabled();

	/**
	 * A pause is tracked as a timestamp; AlarmIntentReceiver treats -1 as no pause stored and
	 * clears a pause only once it is no longer active.
	 */
	boolean isRestrictionsPausedNow();
	void clearRestrictionsPause();
	long getRestrictionsPausedTimestamp();
	boolean isRestrictionActive();
	long getRestrictionEndMillis();

	/**
	 * May throw LHException, so callers must handle a failed refresh.
	 */
	String refreshLinkingCode() throws LHException;

	UsageRecord getCurrentBreak();

	UsageRecord getNextBreak();

	void setRestrictionsEnabled(boolean enabled);

	void setEnhancedLocks(boolean enabled);

    void scheduleAlarm(long alarmTime);

	void setBlocking(boolean blocking);

	void postNotification(DeviceNotification deviceNotification);

	void setAdminModePasscode(String passcode);

	long getLastSyncTime();

	List<UsageRecord> getBreaksBetween(long start, long end);

	boolean canStartBreak(UsageRestriction selectedRestriction);

	long getRemainingBreakMillis();

	boolean hasNoAdminPasscode();

	void reportAdminModeAccessed();
	void markPasscodeVerified();
	void onAdminModeStarted();

	boolean isPasscodeEmpty();

	void clearPasscode();

	void resetAppMode();

	void onLockAlertClosed();

	void setRegistrationState(DeviceRegistrationState registrationState);

	DeviceRegistrationState getRegistrationState();
}
