/*
 * Wraps kid-device server calls in callback-style operations. Each public method runs its work
 * inside executeRequest and reports through the given RequestCallback. Fetching scheduled breaks
 * also makes sure a bed time break and a study time break exist. Any missing one is built from the
 * device's do-not-block apps and sent to the server before the combined list is returned. App
 * lists come from networkService's application service and the current user from its auth service.
 * getDeviceTimeRestrictions also writes the device's apps into the shared kid apps repository.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service

import com.fenvarex.appdetox.common.fam.utils.exceptions.LHException
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.helper.KidDeviceNetworkHelper
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteScheduledBreakParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UpdateInfoAboutKidsResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.objectmodel.ScheduledBreak
import java.util.Collections

class KidDeviceNetworkService(restService: ServerAPI, private val networkService: NetworkService) : KidDeviceNetworkHelper(restService) {
    /**
     * Returns All ScheduledBreaks of kidDeviceId
     * If getting Network request fails returns empty list
     * In case Server does not contain the default bed time or study time ScheduledBreaks
     * it adds them to the server and returns them as well
     */
    fun getAllScheduledBreaksV2(kidDeviceId: Long, callback: RequestCallback<List<ScheduledBreak>>) {
        executeRequest(callback) {
            // A null fetch result becomes an empty list, so the check below sees no breaks and
            // tries to create both defaults. The copy is mutable so the new defaults can be
            // appended.
            val scheduledBreaks: MutableList<ScheduledBreak> = getAllScheduledBreaksAsync(kidDeviceId).value
                ?.toMutableList() ?: ArrayList()

            // Null entries are dropped, so a default whose add call returned no value is left out
            // of the result. For example, if only a bed time break exists, one study time default
            // is created, and it is appended if the server returns it.
            addAndGetDefaultScheduledBreaksIfNeed(kidDeviceId, scheduledBreaks)
                .forEach { if (it != null) scheduledBreaks.add(it) }

            callback.onRequestSuccess(scheduledBreaks)
        }
    }

    /**
     * Loads the device's apps at most once and only when a default is missing. Returns one server
     * response per default sent, which may be null, or an empty list when both defaults already
     * exist.
     */
    private suspend fun addAndGetDefaultScheduledBreaksIfNeed(kidDeviceId: Long, scheduledBreaks: List<ScheduledBreak>): List<ScheduledBreak?> {
        val context = DinnerTimePlusApplication.getContext()
        val defaultScheduledBreaksToAdd = ArrayList<ScheduledBreak>()

        // The list stays empty until a missing default needs it. The study time branch checks for
        // emptiness to decide whether it must load the apps itself.
        var appsOnKidDevice: List<ConsolidatedDeviceApplication> = ArrayList()

        // These ids are passed into each generated default, presumably so the new break leaves
        // do-not-block apps usable.
        var appsPermittedAtAllTimes: HashSet<Long> = HashSet()


        if (isScheduledBreakBedTimeExists(scheduledBreaks) == false) {
            // We need apps to set default values of ScheduledBreak for bedTime and study time
            appsOnKidDevice = loadAppsOnDevice(kidDeviceId)
            appsPermittedAtAllTimes = getPermittedAppsId(appsOnKidDevice)
            // Creating ScheduledBreak default for sleep
            val scheduledBreak = ScheduledBreak.generateBedTime(kidDeviceId, context.getString(R.string.text_bed_time), appsPermittedAtAllTimes)
            defaultScheduledBreaksToAdd.add(scheduledBreak)
        }

        if (isScheduledBreakStudyTimeExists(scheduledBreaks) == false) {
            if (appsOnKidDevice.isEmpty()) {
                // We need apps to set default values of ScheduledBreak for bedTime and study time
                appsOnKidDevice = loadAppsOnDevice(kidDeviceId)
                appsPermittedAtAllTimes = getPermittedAppsId(appsOnKidDevice)
            }

            // Adding default ScheduledBreak for study time
            defaultScheduledBreaksToAdd.add(ScheduledBreak.generateScheduledBlock(kidDeviceId,
                    context.getString(R.string.study_time), appsPermittedAtAllTimes))
        }

        // When nothing is missing, no server call is made.
        return if (defaultScheduledBreaksToAdd.isEmpty()) {
            ArrayList()
        } else {
            addScheduledBreaks(defaultScheduledBreaksToAdd)
        }
    }

    /**
     * Checks whether there is exists ScheduledBreak of type ScheduledBreak.Type.BED_TIME
     *
     * @param scheduledBreaks List of scheduledBreaks
     * @return true if there exist
     */
    private fun isScheduledBreakBedTimeExists(scheduledBreaks: List<ScheduledBreak>): Boolean {
        // The return inside forEach leaves the whole function, because forEach is inline. It stops
        // at the first BED_TIME break.
        scheduledBreaks.forEach {
            if (it.type == ScheduledBreak.Type.BED_TIME) {
                return true
            }
        }
        return false
    }

    fun getDeviceTimeRestrictions(kidDeviceId: Long, callback: RequestCallback<List<TimeRestriction>>) {
        executeRequest(callback) {
            // The loaded apps are only stored in the repository. The restrictions below come from
            // a separate request.
            val appsOnKidDevice = loadAppsOnDevice(kidDeviceId).toMutableList()

            // Adding apps to repository
            ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.setKidDeviceApps(appsOnKidDevice)

            // A null response is reported as success with an empty list, not as a failure.
            val timeRestrictions = getDeviceUsageTimeRestrictionsV2(kidDeviceId).value ?: ArrayList()
            callback.onRequestSuccess(timeRestrictions)
        }
    }

    private suspend fun loadAppsOnDevice(kidDeviceId: Long): List<ConsolidatedDeviceApplication> {
        // A null response becomes an empty list, so callers cannot tell a failed request from a
        // device with no apps.
        return networkService.applicationNetworkService.getAppsForKidDeviceAsync(kidDeviceId).value ?: ArrayList()
    }

    /**
     * Collects ids of the apps that are in the do-not-block list
     *
     * @param list apps on the kid device
     * @return ids of the permitted apps
     */
    private fun getPermittedAppsId(list: List<ConsolidatedDeviceApplication>): HashSet<Long> {
        val hashSet = HashSet<Long>()
        for (app in list) {
            // Only apps flagged as do-not-block are kept. For example, app 5 flagged and app 7 not
            // flagged gives {5}.
            if (app.isInDoNotBlockList) {
                hashSet.add(app.applicationId)
            }
        }
        return hashSet
    }

    /**
     * Check whether there is exists ScheduledBreak of type ScheduledBreak.Type.SCHEDULED_BLOCK and with Display name of study time
     *
     * @param scheduledBreaks List of the scheduledBreaks
     * @return true if there exist
     */
    private fun isScheduledBreakStudyTimeExists(scheduledBreaks: List<ScheduledBreak>): Boolean {
        scheduledBreaks.forEach {
            // The display name is compared with the current localized study time string. A study
            // break saved under another language's text does not match, so a new default would be
            // created.
            if (it.type == ScheduledBreak.Type.SCHEDULED_BLOCK &&
                    it.displayName == DinnerTimePlusApplication.getContext().getString(R.string.study_time)) {
                return true
            }
        }
        return false
    }

    /**
     * Adds ScheduledBreak
     */
    fun addScheduledBreak(scheduledBreak: ScheduledBreak, callback: RequestCallback<VoidResult>) {
        executeRequest(callback) {
            // The added break returned by the server is discarded. Success is reported even if
            // that value is null.
            addScheduledBreaks(Collections.singletonList(scheduledBreak))
            callback.onRequestSuccess(VoidResult())
        }
    }

    private suspend fun addScheduledBreaks(scheduledBreaks: List<ScheduledBreak>): List<ScheduledBreak?> {
        val defaultScheduledBreaksAdded = ArrayList<ScheduledBreak?>()

        scheduledBreaks.forEach {
            // Breaks are sent one at a time, in order. Null results are kept, so each output index
            // matches its input.
            defaultScheduledBreaksAdded.add(addScheduledBreakAsync(it).value)
        }

        return defaultScheduledBreaksAdded
    }

    /**
     * Deletes one ScheduledBreak
     */
    fun deleteScheduledBreak(deleteScheduledParam: DeleteScheduledBreakParameters, callback: RequestCallback<VoidResult>) {
        executeRequest(callback) {
            deleteScheduledBreakAsync(deleteScheduledParam)
            callback.onRequestSuccess(VoidResult())
        }
    }

    fun updateInfoAboutKids(user: User? = null, force: Boolean, callback: RequestCallback<UpdateInfoAboutKidsResult>) {
        executeRequest(callback) {
            // A passed-in user is reused only when force is false. Otherwise the current user is
            // fetched, and that result may be null.
            val currentUser = if (user != null && force == false) {
                user
            } else {
                networkService.authNetworkService.getCurrentUserAsync().value
            }
            // A null response or a null device list becomes an empty list.
            val connectedDevices = getConnectedKidDevicesAsync().value?.connectedDevices ?: ArrayList()

            callback.onRequestSuccess(UpdateInfoAboutKidsResult(currentUser, connectedDevices))
        }
    }

    fun updateDeviceState(deviceId: Long, callback: RequestCallback<ConsolidatedDevice>) {
        executeRequest(callback) {
            val updateDeviceStateResponse = updateDeviceStateAsync(deviceId).value
            // A null response is turned into a failure carrying an LHException, unlike the other
            // methods, which report an empty success.
            if (updateDeviceStateResponse != null) {
                callback.onRequestSuccess(updateDeviceStateResponse)
            } else {
                // The failure is reported through the callback. No exception is thrown here.
                callback.onRequestFailure(LHException())
            }
        }
    }

    fun deleteKidDevice(kidDeviceId: Long, callback: RequestCallback<VoidResult>) {
        executeRequest(callback) {
            // The delete result is not inspected, so success follows whenever the call returns.
            deleteKidDeviceAsync(DeleteDeviceParameters(kidDeviceId))
            callback.onRequestSuccess(VoidResult())
        }
    }

    fun deleteAllKidDevices(callback: RequestCallback<VoidResult>) {
        executeRequest(callback) {
            // With no connected devices, success is reported without any delete request.
            val connectedDevices = getConnectedKidDevicesAsync().value?.connectedDevices ?: ArrayList()
            connectedDevices.forEach {
                // Devices are deleted one at a time, in list order, and results are not checked.
                deleteKidDeviceAsync(DeleteDeviceParameters(it.deviceId))
            }
            callback.onRequestSuccess(VoidResult())
        }
    }
}
