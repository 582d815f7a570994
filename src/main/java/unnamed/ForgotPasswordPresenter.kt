/*
 * Drives the forgot-password screen: once the entered email passes validation, it shows progress
 * and asks the auth handler to send a reset. The outcome is read from the handler's auth state in
 * observeAuthState, which runs from both request callbacks and from onStart but acts only while
 * the presenter is started. On success it shows the reset message and navigates back; on an error
 * it shows that error's message and finishes.
 */
package unnamed

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R

class ForgotPasswordPresenter(private val view: ForgotPasswordView?, private val navigator: ParentEntryNavigator?) : CredentialsPresenter(view), ProgressView {

    private val authHandler: AuthHandler = AuthHandlerImpl()

    override fun loadData() {
        view?.showTitle(getString(R.string.lbl_forgot_password))
    }

    override fun onStart() {
        super.onStart()
        observeAuthState()
    }

    override fun onResetPasswordClicked() {
        val email = view?.email
        if (validateEmail(email)) {
            showProgress(getString(R.string.load_reset_password))
            // The !! relies on validateEmail having accepted the value.
            authHandler.resetPasswordByEmail(email!!, object : RequestCallback<VoidResult>() {
                public override fun onRequestSuccess(result: VoidResult) {
                    // Success and failure take the same path, so the result comes from
                    // handleAuthState rather than from the callback arguments.
                    observeAuthState()
                }

                public override fun onRequestFailure(exception: Throwable) {
                    observeAuthState()
                }
            })
        }
    }

    private fun observeAuthState() {
        if (isStarted) {
            authHandler.handleAuthState(onSuccess = {
                showErrorAndFinish(getString(R.string.msg_password_reset))
                navigator?.navigateBack()
            }, onError = { showErrorAndFinish(it?.message) })
        }
    }
}
