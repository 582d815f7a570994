/*
 * Runs parent-side operations on linked kid devices. Each request method calls the kid-device
 * network service from ControlAppModelEntry. On success, many of them mirror the change into a
 * repository from ControlAppRepositoryEntry, the local DatabaseAccess or AppPreferences2 before
 * passing the result on, while failures are forwarded unchanged. Calls that return a Retrofit Call
 * are kept in a list, so cancelExecutingRequests can cancel them later. The restriction flag, the
 * dinner-time duration and the saved break messages are read locally, without any request.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHSavedRestrictions;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreakState;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.KidBreaksProvider;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DailyDeviceUsageRestrictionParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteScheduledBreakParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkAnotherParentParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.RemoveAllRestrictionsParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetEnhancedLockParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetNewApplicationsAllowedParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UnlinkParentParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateDeviceDescriptionParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.VoidResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.LinkedUsersResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TimeRestrictionsResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParent;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParentResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UpdateInfoAboutKidsResult;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.BlockDeviceCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AppPreferences2;
import kotlin.collections.CollectionsKt;
import unnamed.DatabaseAccess;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Call;

public final class KidDevicesHandlerImpl implements KidDevicesHandler {
    /**
     * Holds the per-device restriction value that updateTimeRestrictions writes and
     * isLimitTimeForKidDeviceEnabled reads back.
     */
    private final DatabaseAccess databaseManager;
    /**
     * Retrofit calls returned by request methods, kept for cancelExecutingRequests. This is a
     * plain ArrayList with no synchronization, and entries are only ever added to it in this
     * class.
     */
    private final List<Call<?>> executingRetrofitCalls;
    /**
     * Device ids whose state refresh is in flight, used as a set to drop duplicate refreshes. It
     * is a concurrent queue, so ids can be removed from network callbacks while callers check it
     * without extra locking.
     */
    private final Queue<Long> updateDeviceStatusTasksQueue;
    /**
     * Kotlin Lazy delegate: the AppPreferences2 is built on the first getSharedPrefsManager call,
     * and that same instance is returned on every later call.
     */
    private final Lazy sharedPrefsManager$delegate;

    public KidDevicesHandlerImpl() {
        this.databaseManager = new DatabaseAccess();
        this.executingRetrofitCalls = new ArrayList<>();
        this.updateDeviceStatusTasksQueue = new ConcurrentLinkedQueue<>();
        this.sharedPrefsManager$delegate = LazyKt.lazy(new Function0<AppPreferences2>() {
            @Override
            public AppPreferences2 invoke() {
                return new AppPreferences2();
            }
        });
    }

    @Override
    public void updateInfoAboutKidDevices(final RequestCallback<VoidResult> callback) {
        // A fresh UserDataManagerImpl supplies the saved user for the request, and the callback
        // captures it to store the returned current user.
        final UserDataManager userDataManager = (UserDataManager)(new UserDataManagerImpl());
        AuthInfo authTokensInfo = ControlAppModelEntry.INSTANCE.getAuthDataManager().getAuthInfo();
        // The boolean argument is true for any auth type other than EMAIL. As in every callback
        // wrapper in this class, a failure first calls super and then passes the same exception to
        // the caller.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().updateInfoAboutKids(userDataManager.getSavedUser(), authTokensInfo.getAuthType() != AuthInfo.AuthType.EMAIL, (RequestCallback)(new RequestCallback<UpdateInfoAboutKidsResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(UpdateInfoAboutKidsResult result) {
                // The current user is saved first, then the connected kid device list is replaced
                // as a whole by a mutable copy of the returned list. Only after both steps is the
                // caller told, so its onRequestSuccess already sees the updated repository.
                userDataManager.trySaveCurrentUser(result.getCurrentUser());
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setConnectedKidDevices(CollectionsKt.toMutableList((Collection)result.getConnectedKidDevices()));
                callback.onRequestSuccess(new VoidResult());
            }
        }));
    }

    @Override
    public void updateDeviceState(ConsolidatedDevice device, final RequestCallback<VoidResult> callback) {
        final long deviceId = device.getDeviceId();
        // A device id already in the queue means a refresh is in flight, so this call sends no
        // request and never invokes its callback. Example: two quick calls for device 42 send one
        // request, and only the first callback hears back.
        if (!this.updateDeviceStatusTasksQueue.contains(deviceId)) {
            this.updateDeviceStatusTasksQueue.add(deviceId);
            ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().updateDeviceState(deviceId, (RequestCallback)(new RequestCallback<ConsolidatedDevice>() {
                @Override
                public void onRequestFailure(Throwable exception) {
                    super.onRequestFailure(exception);
                    // The id is removed on both outcomes so a later call can refresh this device
                    // again. Removal comes before the caller's callback, so a refresh started from
                    // inside that callback is not dropped.
                    KidDevicesHandlerImpl.this.updateDeviceStatusTasksQueue.remove(deviceId);
                    callback.onRequestFailure(exception);
                }

                @Override
                public void onRequestSuccess(ConsolidatedDevice result) {
                    KidDevicesHandlerImpl.this.updateDeviceStatusTasksQueue.remove(deviceId);
                    // The device returned by the server replaces the repository's entry for it.
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().updateKidDevice(result);
                    callback.onRequestSuccess(new VoidResult());
                }
            }));
        }

    }

    @Override
    public void updateDeviceDescription(final long deviceId, final String deviceDescription, final RequestCallback<VoidResult> callback) {
        UpdateDeviceDescriptionParameters deviceDescriptionParameters = new UpdateDeviceDescriptionParameters(deviceId, deviceDescription);
        Call<VoidResponse> networkCall = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().updateDeviceDescription(deviceDescriptionParameters, (RequestCallback)(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // The repository gets the description that was sent, not one read from the
                // response, and only after the server accepts it.
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setDeviceDescriptionForKidDeviceById(deviceId, deviceDescription);
                callback.onRequestSuccess(result);
            }
        }));
        this.executingRetrofitCalls.add(networkCall);
    }

    @Override
    public void sendDeviceCommand(final long deviceId, final AbstractDeviceCommand command, final RequestCallback<VoidResult> callback) {
        // A separate AppPreferences2 from the lazily held one; the success callback captures it
        // and is the only place it is used.
        final AppPreferences2 sharedPrefsManager = new AppPreferences2();
        Call<VoidResponse> networkCall = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().sendDeviceCommand(command, (RequestCallback)(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // Local state changes only for a BlockDeviceCommand whose own device id equals the
                // deviceId argument. Any other command, or a mismatch, just forwards the result.
                if (command instanceof BlockDeviceCommand && command.getDeviceId() == deviceId) {
                    List pendingCommandList = new ArrayList();
                    pendingCommandList.add(command);
                    // The device's pending commands are replaced by a one-element list holding
                    // this command; it is not appended to the existing ones.
                    ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setPendingCommandsForKidDeviceById(deviceId, pendingCommandList);
                    BlockDeviceCommand blockCommand = (BlockDeviceCommand)command;
                    Device.BreakType blockType = blockCommand.getBlockType();
                    // A null block type, or any type besides the two cases below, stores nothing
                    // in preferences.
                    if (blockType != null) {
                        switch(blockType) {
                        case DINNER_TIME: {
                            // DINNER_TIME stores both the duration and the message, keyed by
                            // device id, which getDinnerTimeDuration and getSavedDinnerTimeMessage
                            // read back. Example: a dinner-time block of device 7 with duration 30
                            // makes getDinnerTimeDuration for device 7 return 30.
                            sharedPrefsManager.setIntForTimestamp(blockCommand.getDuration(), blockCommand.getDeviceId());
                            String blockMessage = blockCommand.getBlockMessage();
                            sharedPrefsManager.setDinnerTimeMessage(blockMessage, blockCommand.getDeviceId());
                            break;
                        }
                        case TAKE_A_BREAK: {
                            String blockMessage = blockCommand.getBlockMessage();
                            sharedPrefsManager.setTakeABreakMessage(blockMessage, blockCommand.getDeviceId());
                            break;
                        }
                        default:
                            break;
                        }
                    }
                }

                // Reached on every success, whichever branch ran above.
                callback.onRequestSuccess(result);
            }
        }));
        this.executingRetrofitCalls.add(networkCall);
    }

    @Override
    public void getDeviceUsageTimeRestrictions(long kidDeviceId, final RequestCallback<List<TimeRestriction>> callback) {
        // The kidDeviceId only selects what is fetched. The result is stored in the daily
        // restrictions repository as the current selected kid device's restrictions and then
        // handed to the caller unchanged.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().getDeviceTimeRestrictions(kidDeviceId, (RequestCallback)(new RequestCallback<List<TimeRestriction>>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(List<TimeRestriction> result) {
                ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository().setTimeRestrictionsForCurrentSelectedKidDevice(result);
                callback.onRequestSuccess(result);
            }
        }));
    }

    @Override
    public void updateTimeRestrictions(final long deviceId, final RequestCallback<VoidResult> callback) {
        // Unlike getDeviceUsageTimeRestrictions, nothing goes into a repository. The list is only
        // reduced to one number saved in the database, and the caller receives just a VoidResult.
        Call<TimeRestrictionsResponse> getDeviceTimeRestrictions = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().getDeviceUsageTimeRestrictions(deviceId, (RequestCallback)(new RequestCallback<List<TimeRestriction>>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }
            @Override
            public void onRequestSuccess(List<TimeRestriction> restrictions) {
                // When every day of the week is restricted, the largest daily allowance is stored
                if (KidDevicesHandlerImpl.this.isTimeRestrictionsEnabledForAllDaysAtWeek(restrictions)) {
                    // Starts at 0 and keeps the larger value each time. Example: allowances of
                    // 3600, 5400, 7200, 3600, 3600, 0 and 0 seconds save 7200. Seven zero
                    // allowances save 0, which isLimitTimeForKidDeviceEnabled reads as not
                    // limited.
                    int restrictionInSeconds = 0;
                    for (TimeRestriction it : restrictions) {
                        if (restrictionInSeconds < it.getAllowedUsageTime()) {
                            restrictionInSeconds = it.getAllowedUsageTime();
                        }
                    }

                    KidDevicesHandlerImpl.this.databaseManager.saveRestrictionsAsync(deviceId, restrictionInSeconds);
                }

                // For a null list or any size other than seven, nothing is saved and success is
                // still reported, so any earlier saved value for the device stays in place.
                callback.onRequestSuccess(new VoidResult());
            }
        }));
        this.executingRetrofitCalls.add(getDeviceTimeRestrictions);
    }

    @Override
    public void linkKidDevice(LinkKidDeviceParameters linkKidDeviceParameters, RequestCallback<VoidResult> callback) {
        // The caller's callback is handed straight to the network service, and no local state
        // changes here. The other methods below that pass the callback through behave the same
        // way.
        Call<VoidResponse> linkKidDevice = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().linkKidDevice(linkKidDeviceParameters, callback);
        this.executingRetrofitCalls.add(linkKidDevice);
    }

    @Override
    public void addScheduledBreak(ScheduledBreak scheduledBreak, RequestCallback<VoidResult> callback) {
        // Not added to executingRetrofitCalls, so the cancel loop in cancelExecutingRequests does
        // not reach it. The same holds for deleteScheduledBreakFromKidDevice, deleteAllKidDevices
        // and setNewTimeRestrictionsForKidDevice.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().addScheduledBreak(scheduledBreak, callback);
    }

    @Override
    public void updateScheduledBreak(ScheduledBreak scheduledBreak, RequestCallback<VoidResult> callback) {
        Call<VoidResponse> updateScheduledBreak = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().updateScheduledBreak(scheduledBreak, callback);
        this.executingRetrofitCalls.add(updateScheduledBreak);
    }

    @Override
    public void loadScheduledBreaksForKidDevice(long kidDeviceId, final RequestCallback<List<ScheduledBreak>> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().getAllScheduledBreaksV2(kidDeviceId, (RequestCallback)(new RequestCallback<List<? extends ScheduledBreak>>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(List<? extends ScheduledBreak> scheduledBreaks) {
                ScheduledBreaksRepository scheduledBreaksRepository = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository();
                // The caller receives the list as read back from the repository after storing it,
                // not the raw response list.
                scheduledBreaksRepository.setScheduledBreaksForCurrentSelectedKidDevice(scheduledBreaks);
                callback.onRequestSuccess(scheduledBreaksRepository.getScheduledBreaksForCurrentSelectedKidDevice());
            }
        }));
    }

    @Override
    public void deleteScheduledBreakFromKidDevice(long kidDeviceId, RequestCallback<VoidResult> callback) {
        // The parameters carry only the kid device id; no break identifier is passed.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().deleteScheduledBreak(new DeleteScheduledBreakParameters(kidDeviceId), callback);
    }

    @Override
    public void removeAllRestrictionsFromKidDevice(long kidDeviceId, RequestCallback<VoidResult> callback) {
        // No saved restriction value or repository entry is touched here, even after success.
        Call<VoidResponse> removeAllRestrictions = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().removeAllRestrictions(new RemoveAllRestrictionsParameters(kidDeviceId), callback);
        this.executingRetrofitCalls.add(removeAllRestrictions);
    }

    @Override
    public void setNewTimeRestrictionsForKidDevice(DailyDeviceUsageRestrictionParameters deviceUsageRestrictionParameters, RequestCallback<VoidResult> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().setDailyDeviceUsageRestriction(deviceUsageRestrictionParameters, callback);
    }

    /**
     * Only the count is checked: any list of exactly seven entries qualifies, whatever days they
     * name, while null or any other size does not.
     */
    private final boolean isTimeRestrictionsEnabledForAllDaysAtWeek(List<TimeRestriction> restrictions) {
        return restrictions != null && restrictions.size() == 7;
    }

    @Override
    public boolean isLimitTimeForKidDeviceEnabled(long kidDeviceId) {
        // A device with no saved record counts as 0, so it reads as not limited. Any positive
        // saved number of seconds means enabled.
        LHSavedRestrictions savedRestrictions = this.databaseManager.findRestrictionsByDKey(kidDeviceId);
        int restrictions = savedRestrictions != null ? savedRestrictions.savedRestrictions : 0;
        return restrictions > 0;
    }

    @Override
    public void deleteKidDevice(final long deviceId, final RequestCallback<VoidResult> callback) {
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().deleteKidDevice(deviceId, (RequestCallback)(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // The device leaves the repository only after the server confirms the deletion.
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().deleteKidDeviceById(deviceId);
                callback.onRequestSuccess(result);
            }
        }));
    }

    @Override
    public void deleteAllKidDevices(RequestCallback<VoidResult> callback) {
        // The repository is left untouched here, unlike deleteKidDevice, which removes the
        // device's entry.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().deleteAllKidDevices(callback);
    }

    @Override
    public void setEnhancedLockFeaturesForKidDevice(final long deviceId, final boolean isEnhancedLockEnabled, final RequestCallback<VoidResult> callback) {
        Call<VoidResponse> setEnhancedLock = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().setEnhancedLock(new SetEnhancedLockParameters(deviceId, isEnhancedLockEnabled), (RequestCallback)(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // The cached device object is changed in place. If the device is not in the
                // repository, the flag is not stored locally, but success is still forwarded.
                ConsolidatedDevice kidDeviceById = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(deviceId);
                if (kidDeviceById != null) {
                    kidDeviceById.setEnhancedLockEnabled(isEnhancedLockEnabled);
                }

                callback.onRequestSuccess(result);
            }
        }));
        this.executingRetrofitCalls.add(setEnhancedLock);
    }

    @Override
    public void setNewApplicationsAllowed(final long deviceId, final boolean isAllowed, final RequestCallback<VoidResult> callback) {
        Call<VoidResponse> setNewAppReqest = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().setNewApplicationsAllowed(new SetNewApplicationsAllowedParameters(deviceId, isAllowed), (RequestCallback)(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                callback.onRequestFailure(exception);
            }

            @Override
            public void onRequestSuccess(VoidResult result) {
                // Same pattern as the enhanced-lock update: an in-place change of the cached
                // device when present, then success forwarded either way.
                ConsolidatedDevice kidDeviceById = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(deviceId);
                if (kidDeviceById != null) {
                    kidDeviceById.setNewAppsAllowed(isAllowed);
                }

                callback.onRequestSuccess(result);
            }
        }));
        this.executingRetrofitCalls.add(setNewAppReqest);
    }

    @Override
    public void linkNewParent(String linkingToken, RequestCallback<VoidResult> callback) {
        // The linking token is passed to the server as given, and no repository is updated.
        Call<VoidResponse> linkAnotherParent = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().linkAnotherParent(new LinkAnotherParentParameters(linkingToken), callback);
        this.executingRetrofitCalls.add(linkAnotherParent);
    }

    @Override
    public void unlinkParent(long deviceId, RequestCallback<VoidResult> callback) {
        // Mask 6 leaves both flags at their default values
        Call<VoidResponse> unlinkParent = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().unlinkParent(new UnlinkParentParameters(deviceId, true, true), callback);
        this.executingRetrofitCalls.add(unlinkParent);
    }

    @Override
    public void getTokenToLinkAnotherParent(RequestCallback<TokenToLinkAnotherParent> callback) {
        Call<TokenToLinkAnotherParentResponse> getTokenToLinkAnotherParent = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().getTokenToLinkAnotherParent(callback);
        this.executingRetrofitCalls.add(getTokenToLinkAnotherParent);
    }

    @Override
    public void getLinkedParents(RequestCallback<List<LinkedUser>> callback) {
        Call<LinkedUsersResponse> getLinkedParents = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().getLinkedParents(callback);
        this.executingRetrofitCalls.add(getLinkedParents);
    }

    @Override
    public void cancelExecutingRequests() {
        // The network service's own cancel runs first, then each tracked Call is cancelled and
        // null entries are skipped. Entries stay in the list after the loop.
        ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().cancelExecutingRequests();
        for (Call<?> networkCall : this.executingRetrofitCalls) {
            if (networkCall != null) {
                networkCall.cancel();
            }
        }

    }

    @Override
    public ConsolidatedDevice getKidDeviceById(long deviceId) {
        // Reads only the connected devices repository; no request is made.
        return ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(deviceId);
    }

    @Override
    public List<KidBreakState> getKidBreaksStates(ConsolidatedDevice selectedKidDevice) {
        // A new KidBreaksProvider is built for every call.
        return (new KidBreaksProvider()).getBreaksStatesForKidDevice(selectedKidDevice);
    }

    @Override
    public void saveDinnerTimeDuration(ConsolidatedDevice device, int duration) {
        // A null device is ignored. Otherwise the duration is stored under the same per-device key
        // as in the DINNER_TIME branch of sendDeviceCommand, so getDinnerTimeDuration returns it
        // later.
        if (device != null) {
            this.getSharedPrefsManager().setIntForTimestamp(duration, device.getDeviceId());
        }

    }

    @Override
    public String getSavedTakeABreakMessage(ConsolidatedDevice device) {
        // A null device falls back to key -1L, which this getter and the two below share.
        return this.getSharedPrefsManager().getTakeABreakMessage(device != null ? device.getDeviceId() : -1L);
    }

    @Override
    public String getSavedDinnerTimeMessage(ConsolidatedDevice device) {
        return this.getSharedPrefsManager().getDinnerTimeMessage(device != null ? device.getDeviceId() : -1L);
    }

    @Override
    public int getDinnerTimeDuration(ConsolidatedDevice device) {
        return this.getSharedPrefsManager().getIntForTimestamp(device != null ? device.getDeviceId() : -1L);
    }

    private final AppPreferences2 getSharedPrefsManager() {
        // The cast is needed because the delegate is held as a raw Lazy.
        return (AppPreferences2)this.sharedPrefsManager$delegate.getValue();
    }
}
