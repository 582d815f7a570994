/*
 * Handles phone-number login and reports the outcome through a RequestCallback.
 * resetDeviceUidAndLoginWithPhoneNumber resets the device uid first, then calls the public
 * loginWithPhoneNumberV2, which runs its own executeRequest and reports success or failure to the
 * same callback. If login returns no authorization data, the callback gets a failure instead of
 * null.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.helper.AuthNetworkHelper
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LoginParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.ResetPhoneUidParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationData
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.http.exceptions.LHWebException

class AuthNetworkService(
        restService: ServerAPI
) : AuthNetworkHelper(restService) {

    fun resetDeviceUidAndLoginWithPhoneNumber(resetPhoneUidParameters: ResetPhoneUidParameters, loginParameters: LoginParameters,
                                              callback: RequestCallback<AuthorizationData>) {
        executeRequest(callback) {

            // The reset result is read and discarded; login starts only after this line returns.
            resetPhoneUid(resetPhoneUidParameters).value
            // This two-argument call is the public method below, so it, not this block, reports to
            // the callback.
            loginWithPhoneNumberV2(loginParameters, callback)

        }
    }

    fun loginWithPhoneNumberV2(loginParameters: LoginParameters, callback: RequestCallback<AuthorizationData>) {
        executeRequest(callback) {
            // The one-argument call resolves to the inherited request, not to this method, so
            // there is no recursion.
            val authorizationData = loginWithPhoneNumberV2(loginParameters).value
            if (authorizationData != null) {
                callback.onRequestSuccess(authorizationData)
            } else {
                // A null result becomes a failure whose LHWebException carries the localized
                // err_etc string from the application context.
                callback.onRequestFailure(LHWebException(DinnerTimePlusApplication.getContext().getString(R.string.err_etc)))
            }

        }
    }

}
