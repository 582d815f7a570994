/*
 * Tracks whether the lock service is running or pending.
 */
package com.fenvarex.appdetox.dinnertime.target.core;

public enum ServiceState {
	PENDING, RUNNING
}
