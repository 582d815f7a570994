/*
 * Contract for the in-memory store of kid devices linked to the parent: a list of
 * ConsolidatedDevice, one selected device, and lookups and edits by id; observer registration and
 * notification come from the extended observable interface.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.observers.ConnectedKidDevicesRepositoryObservable;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;

import java.util.List;

/**
 * Repository of kid devices connected to the parent's device.
 */
public interface ConnectedKidDevicesRepository extends ConnectedKidDevicesRepositoryObservable
{
    
    void setSelectedKidDevice(ConsolidatedDevice selectedKidDevice);

    ConsolidatedDevice getSelectedKidDevice();

    
    void setConnectedKidDevices(List<ConsolidatedDevice> selectedKidDevices);

    
    List<ConsolidatedDevice> getConnectedKidDevices();

    
    /**
     * In ConnectedKidDevicesRepositoryImpl this also drops all registered observers and the
     * selection.
     */
    void clearCachedData();

    void updateKidDevice(ConsolidatedDevice kidDevice);

    /**
     * Both by-id setters change the stored object in place and do nothing when no device has that
     * id.
     */
    void setPendingCommandsForKidDeviceById(long deviceId, List<? extends AbstractDeviceCommand> pendingCommands);

    void setDeviceDescriptionForKidDeviceById(long deviceId, String description);

    
    void deleteKidDeviceById(long deviceId);

    
    ConsolidatedDevice getKidDeviceById(long deviceId);
}
