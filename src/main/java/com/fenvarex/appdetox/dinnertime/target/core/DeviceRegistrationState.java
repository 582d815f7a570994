/*
 * Stages of device registration, each flagged with whether the core should run; only NEW and
 * LINKING are not.
 */
package com.fenvarex.appdetox.dinnertime.target.core;

public enum DeviceRegistrationState {
	NEW(false),
	LINKING(false),
	ADMIN_MODE_PROMPT(true),
	SET_ADMIN_CODE_PROMPT(true),
	LINKED(true);

	private final boolean coreEnabled;

	DeviceRegistrationState(boolean coreEnabled) {
		this.coreEnabled = coreEnabled;
	}

	public boolean isCoreEnabled() {
		return this.coreEnabled;
	}

	/**
	 * True when this stage is any of the given ones; an empty argument list gives false.
	 */
	public boolean oneOf(DeviceRegistrationState... states) {
		for (DeviceRegistrationState s : states) {
			if (s == this) {
				return true;
			}
		}

		return false;
	}
}
