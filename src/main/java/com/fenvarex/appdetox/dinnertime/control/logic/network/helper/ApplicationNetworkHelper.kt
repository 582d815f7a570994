/*
 * Connects callers to the ServerAPI endpoints for device apps, activity reports, usage
 * restrictions and app-version checks. Read-only queries are suspend functions. Each hands a
 * service call to a new NetworkRequestCoroutine and returns its NetworkResult, so they must run
 * inside a coroutine. Write operations instead enqueue a Retrofit Call on restService and send its
 * outcome to a RequestCallback. Apart from the injected ServerAPI no state is kept, so the methods
 * can be called in any order.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.CombinedActivityReportEntry
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkRequestCoroutine
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ApplicationUsageRestrictionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ManageAppsOnDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.app.ValidateAppVersionResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.VoidNetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppVersionInfo
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.shared.http.exceptions.LHWebException
import com.fenvarex.shared.objectmodel.DayOfWeek
import retrofit2.Call
import retrofit2.Response

open class ApplicationNetworkHelper(private val restService: ServerAPI): BaseNetworkHelper() {

    /**
     * A new NetworkRequestCoroutine is built for each call, and the lambda is passed without being
     * run, so restService is only invoked when execute runs it.
     */
    suspend fun getAppsForKidDeviceAsync(deviceId:Long):NetworkResult<List<ConsolidatedDeviceApplication>> =
        NetworkRequestCoroutine<List<ConsolidatedDeviceApplication>>().execute { restService.getAppsOnDeviceAsync(deviceId) }

    /**
     * Enqueueing returns at once and the result arrives later through VoidNetworkCallback; the
     * returned Call lets the caller cancel the pending request.
     */
    fun allowApplicationsForDevice(manageAppsOnDeviceParams: ManageAppsOnDeviceParameters, callback: RequestCallback<VoidResult>): Call<*> {
        val call = restService.allowApplicationsForDevice(manageAppsOnDeviceParams)
        call.enqueue(VoidNetworkCallback(callback))
        return call
    }

    /**
     * Same flow as allowApplicationsForDevice with the same parameter type; only the endpoint
     * differs.
     */
    fun denyApplicationsForDevice(manageAppsOnDeviceParams: ManageAppsOnDeviceParameters, callback: RequestCallback<VoidResult>): Call<*> {
        val call = restService.denyApplicationsForDevice(manageAppsOnDeviceParams)
        call.enqueue(VoidNetworkCallback(callback))
        return call
    }

    suspend fun getTopmostActivitiesAtDayAsync(deviceId:Long, dayOfWeek: DayOfWeek):NetworkResult<List<CombinedActivityReportEntry>> {
        // The server receives the day as its name string, taken from dayOfWeek.name, not as the
        // DayOfWeek object.
        return NetworkRequestCoroutine<List<CombinedActivityReportEntry>>().execute { restService.getTopmostActivitiesAtDayAsync(deviceId, dayOfWeek.name) }
    }

    suspend fun getReportsAtWeekAsync(deviceId: Long):NetworkResult<List<CombinedActivityReportEntry>> {
        return NetworkRequestCoroutine<List<CombinedActivityReportEntry>>().execute { restService.getActivitiesAtWeekAsync(deviceId) }
    }

    fun setDailyApplicationUsageRestrictionV2(deviceId:Long, restrictions:List<TimeRestriction>, callback: RequestCallback<VoidResult>):Call<*> {
        // The device id and the whole restriction list go out in one request, and an empty list is
        // sent unchanged.
        val params = ApplicationUsageRestrictionParameters(deviceId, restrictions)
        val call = restService.setApplicationUsageRestriction(params)
        call.enqueue(VoidNetworkCallback(callback))
        return call
    }

    /**
     * Unlike the other callback methods this returns nothing, so the caller has no Call with which
     * to cancel the check.
     */
    fun validateApplicationVersion(appVersionInfo: AppVersionInfo, callback: RequestCallback<ValidateAppVersionResult>){
        restService.validateApplicationVersion(appVersionInfo.osType, appVersionInfo.appType, appVersionInfo.appVersionCode)
            .enqueue(object: NetworkCallback<ValidateAppVersionResponse>() {
                override fun onSuccess(response: Response<ValidateAppVersionResponse>?) {
                    // If either the response or its body is null, the callback receives null
                    // instead of an error.
                    callback.onRequestSuccess(response?.body()?.data)
                }

                override fun onFailure(errorMessage: String, errorCode: Int) {
                    // Only the message is wrapped in LHWebException, and errorCode is dropped.
                    callback.onRequestFailure(LHWebException(errorMessage))
                }

            })
    }

    suspend fun getRecentRunningAppsInfoOnDevice(deviceId:Long, lastRecordId:Long, count:Long): NetworkResult<List<RecentRunningAppInfo>> {
        // lastRecordId and count are forwarded to the endpoint without checks, so zero or negative
        // values reach the server as given.
        return NetworkRequestCoroutine<List<RecentRunningAppInfo>>().execute { restService.getRecentRunningAppsInfoOnDeviceAsync(deviceId, lastRecordId, count) }
    }
}
