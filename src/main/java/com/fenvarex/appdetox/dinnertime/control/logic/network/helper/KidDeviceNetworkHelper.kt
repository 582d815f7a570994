/*
 * Wraps the server API's kid-device endpoints: linking devices and parents, device commands,
 * scheduled breaks, usage time restrictions and per-device settings. Callback-style methods
 * enqueue a Retrofit Call, turn its outcome into a RequestCallback success or failure, and mostly
 * return that Call so the caller can keep or cancel it. Suspend methods instead run the endpoint
 * inside NetworkRequestCoroutine and hand back a NetworkResult, with no callback involved. The
 * injected ServerAPI is the only state, and no method depends on another having run first.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkRequestCoroutine
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DailyDeviceUsageRestrictionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.DeleteScheduledBreakParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkAnotherParentParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.RemoveAllRestrictionsParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetEnhancedLockParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SetNewApplicationsAllowedParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UnlinkParentParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateDeviceDescriptionParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.VoidResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.VoidNetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.LinkedUsersResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.ListConnectedDevicesData
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TimeRestrictionsResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParent
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParentResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.AbstractDeviceCommand
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.http.exceptions.LHWebException
import com.fenvarex.shared.objectmodel.ScheduledBreak
import retrofit2.Call
import retrofit2.Response

/**
 * Open so it can be subclassed; every method delegates to the ServerAPI passed in here and adds
 * only result adaptation.
 */
open class KidDeviceNetworkHelper(
    private val restService: ServerAPI,
) : BaseNetworkHelper() {
    /**
     * Outcome handling is left to VoidNetworkCallback, which receives the caller's callback; the
     * returned Call is the same instance that was enqueued.
     */
    fun linkKidDevice(linkKidDeviceParameters: LinkKidDeviceParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val linkCall = restService.linkKidDevice(linkKidDeviceParameters)
        linkCall.enqueue(VoidNetworkCallback(callback))
        return linkCall
    }

    /**
     * Failures become an LHWebException carrying only the message, without the HTTP code. A
     * success whose body or data is null is also reported as a failure, so the caller gets a token
     * only when the server actually sent one.
     */
    fun getTokenToLinkAnotherParent(callback: RequestCallback<TokenToLinkAnotherParent>): Call<TokenToLinkAnotherParentResponse> {
        val requestCall = restService.getTokenToLinkAnotherParent()
        requestCall.enqueue(object : NetworkCallback<TokenToLinkAnotherParentResponse>() {
            override fun onFailure(errorMessage: String, httpResponseCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage))
            }

            override fun onSuccess(response: Response<TokenToLinkAnotherParentResponse?>?) {
                response?.body()?.data?.let {
                    callback.onRequestSuccess(it)
                } ?: run {
                    // The generic error text is read through the application context, since this
                    // helper holds no Context of its own.
                    callback.onRequestFailure(LHWebException(DinnerTimePlusApplication.getContext().getString(R.string.err_etc)))
                }
            }
        })
        return requestCall
    }

    /**
     * Same pattern as linkKidDevice, but it calls the endpoint that accepts another parent's link
     * invite.
     */
    fun linkAnotherParent(linkAnotherParentParameters: LinkAnotherParentParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val linkCall = restService.acceptLinkInviteFromAnotherParent(linkAnotherParentParameters)
        linkCall.enqueue(VoidNetworkCallback(callback))
        return linkCall
    }

    fun unlinkParent(unlinkParentParameters: UnlinkParentParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val unlinkCall = restService.unlinkParent(unlinkParentParameters)
        unlinkCall.enqueue(VoidNetworkCallback(callback))
        return unlinkCall
    }

    /**
     * Unlike the token request, a missing body or missing data is not treated as an error here; it
     * is delivered as an empty list. Callers therefore cannot tell "no linked parents" apart from
     * an empty response.
     */
    fun getLinkedParents(callback: RequestCallback<List<LinkedUser>>): Call<LinkedUsersResponse> {
        val requestCall = restService.getLinkedParents()
        requestCall.enqueue(object : NetworkCallback<LinkedUsersResponse>() {
            override fun onFailure(errorMessage: String, httpResponseCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage))
            }

            override fun onSuccess(response: Response<LinkedUsersResponse?>?) {
                val result = response?.body()?.data ?: ArrayList()
                callback.onRequestSuccess(result)
            }
        })
        return requestCall
    }

    /**
     * The endpoint accepts a list of commands, so the single command is wrapped in a one-element
     * list; batching several commands would need another method.
     */
    fun sendDeviceCommand(deviceCommand: AbstractDeviceCommand, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.sendDeviceCommand(listOf(deviceCommand))
        requestCall.enqueue(VoidNetworkCallback(callback))
        return requestCall
    }

    /**
     * The ScheduledBreak is sent as the request body as is; no validation happens here.
     */
    fun updateScheduledBreak(restrictions: ScheduledBreak, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.updateScheduledBreak(restrictions)
        requestCall.enqueue(VoidNetworkCallback(callback))
        return requestCall
    }

    /**
     * Suspends until NetworkRequestCoroutine.execute finishes the request; success and failure
     * both arrive in the returned NetworkResult rather than through callbacks.
     */
    suspend fun addScheduledBreakAsync(restrictions: ScheduledBreak): NetworkResult<ScheduledBreak> {
        return NetworkRequestCoroutine<ScheduledBreak>().execute {
            restService.addScheduledBreakAsync(restrictions)
        }
    }

    /**
     * The endpoint takes the id as a string, so the Long is converted with toString(), e.g. 42
     * becomes "42". The scheduled-breaks and restrictions endpoints take the Long directly.
     */
    suspend fun updateDeviceStateAsync(deviceId: Long): NetworkResult<ConsolidatedDevice> {
        return NetworkRequestCoroutine<ConsolidatedDevice>().execute {
            restService.updateDeviceStateAsync(deviceId.toString())
        }
    }

    suspend fun getAllScheduledBreaksAsync(deviceId: Long): NetworkResult<List<ScheduledBreak>> {
        return NetworkRequestCoroutine<List<ScheduledBreak>>().execute {
            restService.getAllScheduledBreaksForDeviceAsync(deviceId)
        }
    }

    /**
     * Typed as NetworkResult<Any> because the response payload is not read; callers only check for
     * success or failure.
     */
    suspend fun deleteScheduledBreakAsync(deleteScheduledBreakParams: DeleteScheduledBreakParameters) : NetworkResult<Any> {
        return NetworkRequestCoroutine<Any>().execute {
            restService.deleteScheduledBreakAsync(deleteScheduledBreakParams)
        }
    }

    /**
     * Same shape as deleteScheduledBreakAsync; only the outcome matters to callers.
     */
    suspend fun deleteKidDeviceAsync(deleteDeviceParameters: DeleteDeviceParameters) : NetworkResult<Any> {
        return NetworkRequestCoroutine<Any>().execute {
            restService.deleteKidDeviceAsync(deleteDeviceParameters)
        }
    }

    /**
     * Unlike the other callback methods, this one returns Unit, so the caller cannot keep or
     * cancel the enqueued Call.
     */
    fun setDailyDeviceUsageRestriction(deviceUsageRestrictionParameters: DailyDeviceUsageRestrictionParameters, callback: RequestCallback<VoidResult>) {
        val requestCall = restService.setDailyDeviceUsageRestriction(deviceUsageRestrictionParameters)
        requestCall.enqueue(VoidNetworkCallback(callback))
    }

    /**
     * Coroutine counterpart of getDeviceUsageTimeRestrictions. The NetworkResult is returned
     * unchanged, so a missing list is not replaced with an empty one as the callback version does.
     */
    suspend fun getDeviceUsageTimeRestrictionsV2(deviceId: Long): NetworkResult<List<TimeRestriction>> {
        val networkResult =  NetworkRequestCoroutine<List<TimeRestriction>>().execute {
            restService.getDeviceUsageTimeRestrictionsAsync(deviceId)
        }
        return networkResult
    }

    /**
     * Failures keep the HTTP status code in the LHWebException, so callers can branch on it. As in
     * getLinkedParents, a null body or null data becomes an empty list on success.
     */
    fun getDeviceUsageTimeRestrictions(deviceId: Long, callback: RequestCallback<List<TimeRestriction>>): Call<TimeRestrictionsResponse> {
        val requestCall = restService.getDeviceUsageTimeRestrictions(deviceId)
        requestCall.enqueue(object : NetworkCallback<TimeRestrictionsResponse>() {
            override fun onFailure(errorMessage: String, httpResponseCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage, httpResponseCode))
            }

            override fun onSuccess(response: Response<TimeRestrictionsResponse?>?) {
                val result = response?.body()?.data ?: ArrayList()
                callback.onRequestSuccess(result)
            }
        })
        return requestCall
    }

    /**
     * Returns the server's connected-devices payload wrapped in NetworkResult without unpacking
     * it.
     */
    suspend fun getConnectedKidDevicesAsync(): NetworkResult<ListConnectedDevicesData> {
        return NetworkRequestCoroutine<ListConnectedDevicesData>().execute {
            restService.getListConnectedKidDevicesAsync()
        }
    }

    /**
     * Uses an inline callback instead of VoidNetworkCallback. Any success is reported as a new
     * VoidResult without reading the body, and failures keep the HTTP code.
     */
    fun updateDeviceDescription(updateDeviceDescriptionParams: UpdateDeviceDescriptionParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.updateDeviceDescription(updateDeviceDescriptionParams)
        requestCall.enqueue(object: NetworkCallback<VoidResponse>() {
            override fun onSuccess(response: Response<VoidResponse?>?) {
                callback.onRequestSuccess(VoidResult())
            }

            override fun onFailure(errorMessage: String, httpResponseCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage, httpResponseCode))
            }
        })
        return requestCall
    }

    /**
     * Delegates outcome handling to VoidNetworkCallback, like the other void updates.
     */
    fun setNewApplicationsAllowed(setNewApplicationsAllowedParams: SetNewApplicationsAllowedParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.setNewApplicationsAllowed(setNewApplicationsAllowedParams)
        requestCall.enqueue(VoidNetworkCallback(callback))
        return requestCall
    }

    /**
     * Same shape as updateDeviceDescription, except that failures drop the HTTP code and pass only
     * the message to LHWebException.
     */
    fun setEnhancedLock(setEnhancedLockParams: SetEnhancedLockParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.setEnhancedLock(setEnhancedLockParams)
        requestCall.enqueue(object: NetworkCallback<VoidResponse>() {
            override fun onSuccess(response: Response<VoidResponse?>?) {
                callback.onRequestSuccess(VoidResult())
            }

            override fun onFailure(errorMessage: String, httpResponseCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage))
            }
        })
        return requestCall
    }

    /**
     * Result handling matches the other void endpoints through VoidNetworkCallback; the returned
     * Call lets the caller cancel it.
     */
    fun removeAllRestrictions(removeAllRestrictionsParams: RemoveAllRestrictionsParameters, callback: RequestCallback<VoidResult>): Call<VoidResponse> {
        val requestCall = restService.removeAllRestrictions(removeAllRestrictionsParams)
        requestCall.enqueue(VoidNetworkCallback(callback))
        return requestCall
    }
}
