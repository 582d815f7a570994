/*
 * Declares a subject for connected kid devices that registers and removes observers and notifies
 * them of a selected-device change or a device deletion.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.observers;

public interface ConnectedKidDevicesRepositoryObservable {

    void notifyObserversAboutSelectedKidDeviceChanges();

    void notifyObserverAboutKidDeviceDeleting();

    void registerConnectedKidDeviceRepositoryObserver(ConnectedKidDevicesRepositoryObserver observer);

    void removeConnectedKidDevicesRepositoryObserver(ConnectedKidDevicesRepositoryObserver observer);

}
