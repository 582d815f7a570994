/*
 * Declares the authentication operations: phone or email login, sign-up, password reset and
 * change, logout, verification resend and session closing. Most operations report asynchronously
 * through a RequestCallback carrying a VoidResult. resetAllUserFeatures delivers a User instead,
 * handleAuthState uses plain lambdas, and two methods return their values directly.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state.AuthEvent
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult

interface AuthHandler {

    fun loginWithPhoneNumber(phoneNumber: String, password: String, callback: RequestCallback<VoidResult>)

    /**
     * Takes the same phone credentials as loginWithPhoneNumber plus a uid string, and reports
     * through the same kind of VoidResult callback.
     */
    fun resetPhoneUidAndLoginWithPhoneNumber(phoneNumber: String,
                                             password: String,
                                             uid: String,
                                             callback: RequestCallback<VoidResult>)

    fun loginWithEmail(email: String, password: String, callback: RequestCallback<VoidResult>)

    fun resetPasswordByEmail(email: String, callback: RequestCallback<VoidResult>)

    fun signUpWithEmail(email: String, password: String, callback: RequestCallback<VoidResult>)

    fun setNewPassword(password: String, callback: RequestCallback<VoidResult>)

    /**
     * onRunning may be left out; onSuccess and onError must always be given.
     */
    fun handleAuthState(onRunning: (() -> Unit)? = null,
                        onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun logoutUser(callback: RequestCallback<VoidResult>)

    /**
     * Returned as a Set, so each email appears at most once.
     */
    fun getAllEmailsForAutoComplete(): Set<String>

    fun closeCurrentSession()

    fun resendEmailVerification(email: String, callback: RequestCallback<VoidResult>)

    /**
     * The only callback method here whose success carries a User rather than a VoidResult.
     */
    fun resetAllUserFeatures(callback: RequestCallback<User>)

    fun getPreviousRunningAuthEvent(): AuthEvent
}
