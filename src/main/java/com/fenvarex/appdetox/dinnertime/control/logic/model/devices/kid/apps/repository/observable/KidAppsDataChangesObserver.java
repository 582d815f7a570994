/*
 * Receives kid app data change events; every callback is empty by default, so implementers
 * override only the events they need.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable;

public interface KidAppsDataChangesObserver {

    default void onLockedAppsChanged() {
    }

    default void onAllowedAppsChanged() {
    }

    default void onAppsTimeLimitChanged() {
    }

}
