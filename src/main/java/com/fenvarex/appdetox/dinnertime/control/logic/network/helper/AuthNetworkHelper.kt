/*
 * Wraps the server's authentication and account endpoints from ServerAPI in two styles. Most
 * methods enqueue a Retrofit call and report to a RequestCallback through a callback adapter. The
 * suspend methods hand the ServerAPI call to a new NetworkRequestCoroutine and return its
 * NetworkResult. The only state is the injected restService, so the methods need no particular
 * call order. resetAllFeatures is the one method that unwraps the response itself, and it turns a
 * missing user into a failure.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkRequestCoroutine
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.BindEmailParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LoginParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ResetPhoneUidParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.SignUpParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.UpdateParentAppInfoParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationData
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.UserResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.AuthNetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.VoidNetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.http.exceptions.LHWebException
import unnamed.OperationResult
import retrofit2.Response

/**
 * Enqueued calls here are not launched in the BaseNetworkHelper coroutine scope, so
 * cancelExecutingRequests does not stop them.
 */
open class AuthNetworkHelper(private val restService: ServerAPI) : BaseNetworkHelper() {

    /**
     * Returns as soon as the call is enqueued. The outcome reaches callback later through
     * AuthNetworkCallback, as an OperationResult of AuthorizationResponse rather than a
     * VoidResult.
     */
    fun loginWithEmail(loginParams: LoginParameters, callback: RequestCallback<OperationResult<AuthorizationResponse>>) {
        val call = restService.loginWithEmail(loginParams)
        call.enqueue(AuthNetworkCallback(callback))
    }

    /**
     * Suspends until the request completes, and builds a new NetworkRequestCoroutine for each
     * call.
     */
    suspend fun loginWithPhoneNumberV2(parameters: LoginParameters): NetworkResult<AuthorizationData> =
        NetworkRequestCoroutine<AuthorizationData>().execute { restService.loginWithPhoneNumberAsync(parameters) }

    fun signUpWithEmail(regParams: SignUpParameters, callback: RequestCallback<VoidResult>) {
        val call = restService.registerWithEmail(regParams)
        call.enqueue(VoidNetworkCallback(callback))
    }

    fun bindEmail(parameters: BindEmailParameters, callback: RequestCallback<VoidResult>) {
        val call = restService.bindEmail(parameters)
        call.enqueue(VoidNetworkCallback(callback))
    }

    fun resendEmailVerification(loginParams: LoginParameters, callback: RequestCallback<VoidResult>) {
        val call = restService.resendEmailVerification(loginParams)
        call.enqueue(VoidNetworkCallback(callback))
    }

    fun resetPasswordByEmail(loginParams: LoginParameters, callback: RequestCallback<VoidResult>) {
        val call = restService.resetPasswordByEmail(loginParams)
        call.enqueue(VoidNetworkCallback(callback))
    }

    /**
     * The result is typed Any, so a successful reset carries no typed body for callers to read.
     */
    suspend fun resetPhoneUid(parameters: ResetPhoneUidParameters): NetworkResult<Any> =
        NetworkRequestCoroutine<Any>().execute { restService.resetPhoneUidAsync(parameters) }

    fun logoutUser(callback: RequestCallback<VoidResult>) {
        val call = restService.logoutUser()
        call.enqueue(VoidNetworkCallback(callback))
    }

    fun setNewPassword(loginParams: LoginParameters, callback: RequestCallback<VoidResult>) {
        val call = restService.setNewPassword(loginParams)
        call.enqueue(VoidNetworkCallback(callback))
    }

    suspend fun getCurrentUserAsync(): NetworkResult<User> =
        NetworkRequestCoroutine<User>().execute { restService.getCurrentUserAsync() }

    /**
     * Unlike the other callback methods, this one unwraps the response itself. On failure only
     * errorMessage is kept and errorCode is dropped; on success the user in the body's data field
     * is passed on.
     */
    fun resetAllFeatures(callback: RequestCallback<User>) {
        val call = restService.resetAllFeatures()
        call.enqueue(object : NetworkCallback<UserResponse>() {
            override fun onFailure(errorMessage: String, errorCode: Int) {
                callback.onRequestFailure(LHWebException(errorMessage))
            }

            override fun onSuccess(response: Response<UserResponse>?) {
                // A null response, a null body or a null data field all take the else branch. For
                // example, a successful reply whose data is null is reported as a failure carrying
                // the localized err_etc text.
                val user = response?.body()?.data
                if (user != null) {
                    callback.onRequestSuccess(user)
                } else {
                    // The message is read through the application context at the time the reply
                    // arrives.
                    callback.onRequestFailure(LHWebException(DinnerTimePlusApplication.getContext().getString(R.string.err_etc)))
                }
            }
        })
    }

    /**
     * Fire-and-forget: the method takes no callback, and the result goes to a RequestCallback
     * built here, so nothing reaches the caller.
     */
    fun updateParentAppInfo(updateParentAppInfoParams: UpdateParentAppInfoParameters) {
        val call = restService.updateParentAppInfoRequest(updateParentAppInfoParams)
        call.enqueue(VoidNetworkCallback(RequestCallback()))
    }
}
