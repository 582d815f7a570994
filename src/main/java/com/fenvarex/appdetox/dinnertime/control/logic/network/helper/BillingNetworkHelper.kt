/*
 * Sends purchase validation and a parameterless revalidation request to the server, and reports
 * the updated user through a two-argument lambda. Both protected methods follow the same path:
 * they enqueue the Retrofit call, unwrap the response body's data, and return the Call. The lambda
 * always receives exactly one non-null argument. That is the User on success, or an error message
 * when the request fails or the body holds no user.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User
import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.PurchasedItemParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.UserResponse
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.ValidatePurchasedItemResponse
import retrofit2.Call
import retrofit2.Response

open class BillingNetworkHelper(private val restService: ServerAPI) {

    /**
     * Any error code from onFailure is discarded; only the message reaches requestCallback.
     */
    protected fun validatePurchasedItem(purchasedItemParams: PurchasedItemParameters, requestCallback: (User?, String?) -> Unit): Call<*> {
        val call = restService.validatePurchasedItem(purchasedItemParams)
        call.enqueue(object : NetworkCallback<ValidatePurchasedItemResponse>() {
            override fun onFailure(errorMessage: String, errorCode: Int) {
                requestCallback.invoke(null, errorMessage)
            }

            override fun onSuccess(response: Response<ValidatePurchasedItemResponse>?) {
                val data = response?.body()?.data
                if (data != null) {
                    requestCallback.invoke(data, null)
                } else {
                    requestCallback.invoke(null, "Validate purchases failed: new user info is NULL")
                }
            }
        })

        // The Call is returned after enqueue, so it is already in flight when the subclass
        // receives it and can be used to cancel the request.
        return call
    }

    protected fun revalidatePurchasesInPlayMarket(requestCallback: (User?, String?) -> Unit): Call<*> {
        val call = restService.revalidatePurchasedItem()
        call.enqueue(object : NetworkCallback<UserResponse>() {
            override fun onFailure(errorMessage: String, errorCode: Int) {
                requestCallback.invoke(null, errorMessage)
            }

            override fun onSuccess(response: Response<UserResponse>?) {
                val data = response?.body()?.data
                if (data != null) {
                    requestCallback.invoke(data, null)
                } else {
                    requestCallback.invoke(null, "Revalidate purchases in play market failed: new user info is NULL")
                }
            }
        })

        return call
    }
}
