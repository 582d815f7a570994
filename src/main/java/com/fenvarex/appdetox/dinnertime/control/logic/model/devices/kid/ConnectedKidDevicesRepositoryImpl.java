/*
 * Holds connected kid devices in a list, plus the selected device and a list of observers. Lookups
 * and edits walk the list and act on the first device whose getDeviceId matches; the by-id setters
 * change that object in place, so anyone holding the same reference sees the change. The data
 * methods tell observers nothing: callers invoke the notify methods themselves after changing the
 * selection or deleting a device.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.observers.ConnectedKidDevicesRepositoryObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConnectedKidDevicesRepositoryImpl
    implements ConnectedKidDevicesRepository
{
    /**
     * The list is handed out and taken in by reference, so callers and this class share and mutate
     * the same instance.
     */
    private List<ConsolidatedDevice> connectedKidDevices = new ArrayList<>();
    private List<ConnectedKidDevicesRepositoryObserver> connectedKidDevicesRepositoryObservers = new ArrayList<>();
    private ConsolidatedDevice selectedKidDevice;

    @Override
    public List<ConsolidatedDevice> getConnectedKidDevices() {
        return this.connectedKidDevices;
    }

    @Override
    public void setConnectedKidDevices(List<ConsolidatedDevice> kidDevices) {
        this.connectedKidDevices = kidDevices;
    }

    @Override
    public void clearCachedData() {
        // Clearing in place also empties any list the caller passed to setConnectedKidDevices.
        // Observers are dropped too, so they must register again after this.
        this.connectedKidDevices.clear();
        this.connectedKidDevicesRepositoryObservers.clear();
        this.selectedKidDevice = (ConsolidatedDevice)null;
    }

    @Override
    public ConsolidatedDevice getSelectedKidDevice() {
        return this.selectedKidDevice;
    }

    @Override
    public void setSelectedKidDevice(ConsolidatedDevice selectedKidDevice) {
        this.selectedKidDevice = selectedKidDevice;
    }

    @Override
    public void registerConnectedKidDeviceRepositoryObserver(ConnectedKidDevicesRepositoryObserver observer) {
        // Duplicates are allowed: an observer added twice is notified twice, and each remove drops
        // one entry.
        this.connectedKidDevicesRepositoryObservers.add(observer);
    }

    @Override
    public void removeConnectedKidDevicesRepositoryObserver(ConnectedKidDevicesRepositoryObserver observer) {
        this.connectedKidDevicesRepositoryObservers.remove(observer);
    }

    @Override
    public void notifyObserversAboutSelectedKidDeviceChanges() {
        // Observers must not register or remove observers from inside the callback, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        Iterator<ConnectedKidDevicesRepositoryObserver> iterator = this.connectedKidDevicesRepositoryObservers.iterator();

        while(iterator.hasNext()) {
            ConnectedKidDevicesRepositoryObserver it = iterator.next();
            it.onSelectedKidDeviceChanged();
        }

    }

    @Override
    public void notifyObserverAboutKidDeviceDeleting() {
        Iterator<ConnectedKidDevicesRepositoryObserver> iterator = this.connectedKidDevicesRepositoryObservers.iterator();

        while(iterator.hasNext()) {
            ConnectedKidDevicesRepositoryObserver it = iterator.next();
            it.onKidDeviceDeleted();
        }

    }

    @Override
    public void updateKidDevice(ConsolidatedDevice kidDevice) {
        // The index is counted by hand so the match can be replaced with set, which does not
        // change the list's size and so leaves the iterator valid; a null device or an unknown id
        // changes nothing, and the device is never appended.
        int nextIndex = 0;

        Iterator<ConsolidatedDevice> iterator = this.connectedKidDevices.iterator();

        while(iterator.hasNext()) {
            ConsolidatedDevice item = iterator.next();
            int index = nextIndex++;

            if(kidDevice != null && item.getDeviceId() == kidDevice.getDeviceId()) {
                this.connectedKidDevices.set(index, kidDevice);
                return;
            }
        }

    }

    @Override
    public void setPendingCommandsForKidDeviceById(long deviceId, List<? extends AbstractDeviceCommand> pendingCommands) {
        ConsolidatedDevice kidDevice = this.getKidDeviceById(deviceId);
        if(kidDevice != null) {
            kidDevice.setPendingCommands(pendingCommands);
        }

    }

    @Override
    public void setDeviceDescriptionForKidDeviceById(long deviceId, String description) {
        ConsolidatedDevice kidDevice = this.getKidDeviceById(deviceId);
        if(kidDevice != null) {
            kidDevice.setDescription(description);
        }

    }

    @Override
    public void deleteKidDeviceById(long deviceId) {
        Iterator<ConsolidatedDevice> iterator = this.connectedKidDevices.iterator();

        ConsolidatedDevice device;
        do {
            if(!iterator.hasNext()) {
                return;
            }

            device = iterator.next();
        } while(device.getDeviceId() != deviceId);

        // Removal happens after the loop has ended, so the iterator is no longer used. The
        // selection is cleared when it has the same id, even if it is a different object.
        this.connectedKidDevices.remove(device);
        ConsolidatedDevice selectedKidDevice = this.selectedKidDevice;
        if(selectedKidDevice != null && selectedKidDevice.getDeviceId() == deviceId) {
            this.selectedKidDevice = (ConsolidatedDevice)null;
        }

    }

    @Override
    public ConsolidatedDevice getKidDeviceById(long deviceId) {
        Iterator<ConsolidatedDevice> iterator = this.connectedKidDevices.iterator();

        ConsolidatedDevice result;
        while(true) {
            if(iterator.hasNext()) {
                ConsolidatedDevice device = iterator.next();
                if(device.getDeviceId() != deviceId) {
                    continue;
                }

                result = device;
                break;
            }

            // Reached when the iterator runs out: an empty list or no matching id returns null.
            result = null;
            break;
        }

        return result;
    }
}
