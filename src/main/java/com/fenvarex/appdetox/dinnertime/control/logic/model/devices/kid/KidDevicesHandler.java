/*
 * Declares the operations a parent device runs on linked kid devices: restrictions, scheduled
 * breaks, commands, descriptions, and linking and unlinking of devices and parents. Most methods
 * report their outcome through a RequestCallback whose type parameter carries the result,
 * VoidResult when there is no payload. The others take no callback: dinner-time settings and saved
 * messages, break states, the limit-time flag, device lookup and cancelExecutingRequests.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreakState;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DailyDeviceUsageRestrictionParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParent;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

public interface KidDevicesHandler
{
    
    void saveDinnerTimeDuration( ConsolidatedDevice device, int duration);

    
    String getSavedTakeABreakMessage( ConsolidatedDevice device);

    
    String getSavedDinnerTimeMessage( ConsolidatedDevice device);

    int getDinnerTimeDuration( ConsolidatedDevice device);

    
    /**
     * Works from a ConsolidatedDevice object instead of an id, like the dinner-time and message
     * methods above it.
     */
    void updateDeviceState( ConsolidatedDevice device, RequestCallback<VoidResult> requestCallback);

    
    /**
     * Targets the device by id rather than by ConsolidatedDevice, like most methods below;
     * VoidResult means the callback carries no payload.
     */
    void sendDeviceCommand(long deviceId,  AbstractDeviceCommand command, RequestCallback<VoidResult> response);

    
    void setNewApplicationsAllowed(long deviceId,  boolean allow,  RequestCallback<VoidResult> callback);

    
    /**
     * No separate device id is passed; the parameters object is the only input describing the
     * restriction.
     */
    void setNewTimeRestrictionsForKidDevice(DailyDeviceUsageRestrictionParameters description, RequestCallback<VoidResult> callback);

    
    void removeAllRestrictionsFromKidDevice(long deviceId,  RequestCallback<VoidResult> callback);

    
    /**
     * Queries such as this one deliver their data as the callback's type parameter, here a list of
     * TimeRestriction.
     */
    void getDeviceUsageTimeRestrictions(long deviceId, RequestCallback<List<TimeRestriction>> callback);

    void linkKidDevice( LinkKidDeviceParameters parameters, RequestCallback<VoidResult> callback);

    
    void loadScheduledBreaksForKidDevice(long deviceId, RequestCallback<List<ScheduledBreak>> callback);

    void addScheduledBreak( ScheduledBreak scheduledBreak,  RequestCallback<VoidResult> callback);

    void updateTimeRestrictions(long deviceId, RequestCallback<VoidResult> callback);

    
    void updateScheduledBreak( ScheduledBreak scheduledBreak,  RequestCallback<VoidResult> callback);

    /**
     * Takes only the break's own id, not the device id.
     */
    void deleteScheduledBreakFromKidDevice(long scheduledBreakId, RequestCallback<VoidResult> callback);

    
    void deleteKidDevice(long deviceId, RequestCallback<VoidResult> callback);

    
    void deleteAllKidDevices(RequestCallback<VoidResult> callback);

    
    void updateDeviceDescription(long deviceId,  String newKidDeviceDescription,  RequestCallback<VoidResult> callback);

    /**
     * Synchronous lookup by id, in contrast to the callback-based calls around it.
     */
    ConsolidatedDevice getKidDeviceById(long deviceId);

    
    void linkNewParent( String parentEmail,  RequestCallback<VoidResult> callback);

    
    void setEnhancedLockFeaturesForKidDevice(long deviceId,  boolean enable,  RequestCallback<VoidResult> callback);

    
    void getTokenToLinkAnotherParent( RequestCallback<TokenToLinkAnotherParent> callback);

    
    void getLinkedParents(RequestCallback<List<LinkedUser>> callback);

    void updateInfoAboutKidDevices( RequestCallback<VoidResult> callback);

    
    /**
     * Unlinking takes a numeric parent id, while linkNewParent takes an email address.
     */
    void unlinkParent( long parentId,  RequestCallback<VoidResult> callback);

    void cancelExecutingRequests();

    
    /**
     * Works from the device object passed in and returns a list of KidBreakState directly, with no
     * request callback.
     */
    List<KidBreakState> getKidBreaksStates( ConsolidatedDevice device);

    boolean isLimitTimeForKidDeviceEnabled(long deviceId);
}
