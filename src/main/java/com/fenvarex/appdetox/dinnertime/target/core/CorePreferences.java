/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each tied to one key
 * and a default for when that key is unset. Creating an instance also runs a migration step. If
 * the stored migration version is older than the release that added scheduled breaks v2, the
 * registration state is inferred from older flags, and the stored version is then raised to the
 * current app version. Every setter uses apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.fenvarex.appdetox.dinnertime.target.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.VersionUtils;

public class CorePreferences {
	private final SharedPreferences prefs;

	public CorePreferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// -1 when no migration has ever been recorded, as on a fresh install.
		int migrationVersion = getMigrationVersionCode(); // version code of latest migration
		int currentCode = VersionUtils.getAppVersion(context).getVersionCode();

		// Inference runs before the version is raised; in the reverse order this check would see
		// the new version and skip it.
		if (migrationVersion < VersionUtils.AppVersionCode.SCHEDULED_BREAKS_v2_ADDED.getVersionCode()) {
			inferRegistrationState();
		}

		// Never lowers the stored version, so after a downgrade the higher value stays.
		if (migrationVersion < currentCode) {
			setMigrationVersionCode(currentCode);
		}
	}

	public int getMigrationVersionCode() {
		return this.prefs.getInt("migration_version_code", -1);
	}

	public void setMigrationVersionCode(int versionCode) {
		this.prefs.edit().putInt("migration_version_code", versionCode).apply();
	}

	public boolean isDeviceAdminEnabled() {
		return this.prefs.getBoolean("device_admin_enabled", false);
	}

	public void setDeviceAdminEnabled(boolean enabled) {
		this.prefs.edit().putBoolean("device_admin_enabled", enabled).apply();
	}

	public boolean isProReportAllowed() {
		return this.prefs.getBoolean("pro_report_allowed", false);
	}

	public void setProReportAllowed(boolean allowed) {
		this.prefs.edit().putBoolean("pro_report_allowed", allowed).apply();
	}

	public boolean isEnhancedLocksEnabled() {
		return this.prefs.getBoolean("enhanced_locks_enabled", false);
	}

	public void setEnhancedLocksEnabled(boolean enabled) {
		this.prefs.edit().putBoolean("enhanced_locks_enabled", enabled).apply();
	}

	public void setDeviceId(long deviceId) {
		this.prefs.edit().putLong("device_id", deviceId).apply();
	}

	public void setGcmServerKey(String serverKey) {
		this.prefs.edit().putString("gcm_server_key", serverKey).apply();
	}

	public long getLastShutdownTime() {
		return this.prefs.getLong("last_shutdown_time", -1L);
	}
	
	public void setLastShutdownTime(long time) {
		this.prefs.edit().putLong("last_shutdown_time", time).apply();
	}

	public String getLastSentLinkDeviceSms() {
		return this.prefs.getString("last_sent_link_device_sms", null);
	}

	public int getConCheckInterval() {
		// Default is 600 seconds, ten minutes.
		return this.prefs.getInt("con_check_interval", 60 * 10);
	}

	public void setConCheckInterval(int confCheckIntervalSeconds) {
		this.prefs.edit().putInt("con_check_interval", confCheckIntervalSeconds).apply();
	}

	public String getDeviceUid() {
		return this.prefs.getString("core.device_uid", null);
	}

	public void setDeviceUid(String deviceUid) {
		this.prefs.edit().putString("core.device_uid", deviceUid).apply();
	}

	public String getOldTimeZone() {
		return this.prefs.getString("old_time_zone", "");
	}

	public void setOldTimeZone(String timeZone) {
		this.prefs.edit().putString("old_time_zone", timeZone).apply();
	}

	public int getOldVersionCode() {
		return this.prefs.getInt("old_version_code", -1);
	}

	public void setOldVersionCode(int versionCode) {
		this.prefs.edit().putInt("old_version_code", versionCode).apply();
	}

	public boolean isOldRootedState() {
		return this.prefs.getBoolean("old_rooted_state", false);
	}

	public void setOldRootedState(boolean rooted) {
		this.prefs.edit().putBoolean("old_rooted_state", rooted).apply();
	}

	public DeviceRegistrationState getRegistrationState() {
		// An unset state is saved as NEW on first read, so later reads find it stored; valueOf
		// throws if the stored name matches no constant.
		String registrationState = this.prefs.getString("core.device_registration_state", null);
		DeviceRegistrationState result;

		if (registrationState == null) {
			result = DeviceRegistrationState.NEW;
			this.prefs.edit().putString("core.device_registration_state", result.name()).apply();
		} else {
			result = DeviceRegistrationState.valueOf(registrationState);
		}

		return result;
	}

	public void setRegistrationState(DeviceRegistrationState registrationState) {
		this.prefs.edit().putString("core.device_registration_state", registrationState.name()).apply();
	}

	private void inferRegistrationState() {
		// Leaves any stored state alone, so inference only fills a gap.
		if (prefs.getString("core.device_registration_state", null) != null) {
			return;
		}

		boolean deviceActivated = prefs.getBoolean("device_activated", false);
		boolean deviceWaiting = prefs.getBoolean("device_in_wait_mode", false);
		boolean adminStepPassed = prefs.getBoolean("device_admin_step_passed", false);

		DeviceRegistrationState state;
		// Example: activated true, waiting false and admin step not passed give ADMIN_MODE_PROMPT;
		// SET_ADMIN_CODE_PROMPT is never inferred.
		if (!deviceActivated) {
			state = DeviceRegistrationState.NEW;
		} else if (deviceWaiting) {
			state = DeviceRegistrationState.LINKING;
		} else if (!adminStepPassed) {
			state = DeviceRegistrationState.ADMIN_MODE_PROMPT;
		} else {
			state = DeviceRegistrationState.LINKED;
		}

		setRegistrationState(state);
	}

	public void setDebugMode(boolean enabled) {
		// The timestamp is rewritten on every call, whether turning debug mode on or off.
		this.prefs.edit()
				.putBoolean("debug_mode_enabled", enabled)
				.putLong("debug_mode_enabled_timestamp", System.currentTimeMillis())
				.apply();
	}

	public boolean isDebugModeEnabled() {
		return this.prefs.getBoolean("debug_mode_enabled", false);
	}

	public long getDebugModeEnabledTimestamp() {
		return this.prefs.getLong("debug_mode_enabled_timestamp", 0L);
	}

	public String getDebugModeSession() {
		return this.prefs.getString("debug_mode_session", null);
	}

	public void setDebugModeSession(String session) {
		this.prefs.edit().putString("debug_mode_session", session).apply();
	}

	public boolean isDebugLogsSendWifiRequired() {
		// Defaults to true when never set, like key_grip and key_sdk_enabled below.
		return this.prefs.getBoolean("debug_logs_send_wifi_required", true);
	}

	public void setDebugLogsSendWifiRequired(boolean wifiRequired) {
		this.prefs.edit().putBoolean("debug_logs_send_wifi_required", wifiRequired).apply();
	}

	public boolean isKeyGrip() {
		return this.prefs.getBoolean("key_grip", true);
	}

	public void setKeyGrip(boolean enabled) {
		this.prefs.edit().putBoolean("key_grip", enabled).apply();
	}

	public boolean isKeySdkEnabled() {
		return this.prefs.getBoolean("key_sdk_enabled", true);
	}

	public void setKeySdkEnabled(boolean enabled) {
		this.prefs.edit().putBoolean("key_sdk_enabled", enabled).apply();
	}

	public long getKeyServicePropsCheckTimestamp() {
		// When unset, returns the current time, so a missing value reads as a check made just now.
		return this.prefs.getLong("key_service_props_check_timestamp", System.currentTimeMillis());
	}

	public void setKeyServicePropsCheckTimestamp(long timestamp) {
		this.prefs.edit().putLong("key_service_props_check_timestamp", timestamp).apply();
	}

	public boolean isRestrictionsPaused() {
		// True only while the stored time is in the future; example: a value of now plus 60000
		// reads as paused for one minute, then false although the value stays stored until
		// cleared; -1 never counts as paused.
		return this.prefs.getLong("restrictions_paused_timestamp", -1) > System.currentTimeMillis();
	}

	public void setRestrictionsPausedTimestamp(long timestamp) {
		this.prefs.edit().putLong("restrictions_paused_timestamp", timestamp).apply();
	}

	public void clearRestrictionsPause() {
		// Writes -1 rather than removing the key; the getters also default to -1, so a cleared
		// pause and a never-set one look the same.
		this.prefs.edit().putLong("restrictions_paused_timestamp", -1).apply();
	}

	public long getRestrictionsPausedTimestamp() {
		return this.prefs.getLong("restrictions_paused_timestamp", -1);
	}

	public String getAdminModePasscode() {
		return prefs.getString("admin_mode_passcode", null);
	}

	public void setAdminModePasscode(String passcode) {
		prefs.edit().putString("admin_mode_passcode", passcode).apply();
	}

	public void clearAdminModePasscode() {
		// Removes the key, so getAdminModePasscode returns null afterwards.
		prefs.edit().remove("admin_mode_passcode").apply();
	}
}
