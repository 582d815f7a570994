/*
 * Fetches a child device's applications, usage reports and running-app history, and delivers each
 * result to a RequestCallback. Every public method wraps its work in executeRequest from the
 * parent helper, reads the value of one or more async calls one after another, and passes the
 * result to onRequestSuccess. Most null values are replaced with empty lists.
 * getKidDeviceApplications passes null through, and getRecentRunningAppsHistory also calls the
 * kid-device service reached through ControlAppModelEntry.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.helper.ApplicationNetworkHelper
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.DeviceHistoryResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData
import com.fenvarex.shared.objectmodel.DayOfWeek

class ApplicationNetworkService(
        restService: ServerAPI
) : ApplicationNetworkHelper(restService) {

    fun getAppsForKidDeviceV2(deviceId: Long, callback: RequestCallback<MutableList<ConsolidatedDeviceApplication>>) {
        executeRequest(callback) {
            val deviceApps = getAppsForKidDeviceAsync(deviceId).value

            // A null app list becomes an empty mutable list, so the callback never receives null
            // here.
            callback.onRequestSuccess(deviceApps?.toMutableList() ?: mutableListOf())
        }
    }

    fun getUsageReport(deviceId: Long, dayOfWeekToday: DayOfWeek, dayOfWeekYesterday: DayOfWeek,
                       callback: RequestCallback<UsageReportData>) {

        executeRequest(callback) {
            // The three reads run in order: today, yesterday, then the week. Each null becomes an
            // empty list, so UsageReportData always gets three lists.
            val usageTodayData = getTopmostActivitiesAtDayAsync(deviceId, dayOfWeekToday).value ?: mutableListOf()
            val usageYesterdayData = getTopmostActivitiesAtDayAsync(deviceId, dayOfWeekYesterday).value ?: mutableListOf()
            val usageWeekData = getReportsAtWeekAsync(deviceId).value ?: mutableListOf()

            val usageReportData = UsageReportData(usageTodayData, usageYesterdayData, usageWeekData)

            callback.onRequestSuccess(usageReportData)
        }

    }

    // Restrictions of the last device application whose id matches appId; empty if none matches
    fun getApplicationUsageRestrictionsV2(deviceId: Long, appId: Long, callback: RequestCallback<List<TimeRestriction>>) {
        executeRequest(callback) {

            // Starts empty, so a null app list or an appId with no match yields an empty list
            // rather than null.
            var restrictions: List<TimeRestriction> = mutableListOf()
            val deviceApps = getAppsForKidDeviceAsync(deviceId).value
            deviceApps?.forEach {

                if (it.applicationId == appId) {
                    restrictions = it.appUsageRestrictions
                }

            }

            callback.onRequestSuccess(restrictions)
        }
    }

    fun getKidDeviceApplications(deviceId: Long, callback: RequestCallback<MutableList<ConsolidatedDeviceApplication>>) {
        executeRequest(callback) {
            val deviceApps = getAppsForKidDeviceAsync(deviceId).value

            // Unlike getAppsForKidDeviceV2, a null value reaches the callback as null.
            callback.onRequestSuccess(deviceApps?.toMutableList())
        }
    }

    fun getRecentRunningAppsHistory(deviceId: Long, takeSize: Long, skipId: Long, callback: RequestCallback<DeviceHistoryResult>) {
        // Created outside the block and filled inside it, so the callback receives this same
        // instance.
        val responseData = DeviceHistoryResult()

        executeRequest(callback) {
            // A null history becomes an empty list.
            responseData.recentRunningAppsInfo = getRecentRunningAppsInfoOnDevice(deviceId, skipId, takeSize).value ?: mutableListOf()

            // Device state comes from a separate service through the global ControlAppModelEntry
            // instance and is stored without a null fallback.
            responseData.consolidatedDeviceData = ControlAppModelEntry.INSTANCE.getNetworkService().getKidDeviceNetworkService().updateDeviceStateAsync(deviceId).value

            callback.onRequestSuccess(responseData)
        }

    }

}
