/*
 * Callbacks for a selected kid device change and a kid device deletion; both must be implemented.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.observers;

public interface ConnectedKidDevicesRepositoryObserver {

    void onSelectedKidDeviceChanged();

    void onKidDeviceDeleted();

}
