/*
 * Resends the email verification for the email that LoginPresenter stashed in authDataManager on
 * submit. refresh hides the dialog, shows progress and sends the request. Both callbacks and
 * onStart call observeAuthState, which acts only while the presenter is started. Either outcome
 * ends in handleResendResult.
 */
package unnamed

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R

class ResendVerificationPresenter(private val view: ResendVerificationView?) : BasePresenter(view), ServiceAgreementView {
    private val authHandler: AuthHandler = AuthHandlerImpl()

    override fun onStart() {
        super.onStart()
        observeAuthState()
    }

    override fun refresh() {
        val email = ControlAppModelEntry.INSTANCE.authDataManager.inputtedEmail

        // Without a stashed email nothing is sent, and a toast reports an incorrect email.
        if (email != null) {
            view?.hideDialog()

            showProgress(getString(R.string.lbl_resend_verification_loading))

            authHandler.resendEmailVerification(email, object : RequestCallback<VoidResult>() {
                public override fun onRequestSuccess(result: VoidResult) {
                    observeAuthState()
                }

                public override fun onRequestFailure(exception: Throwable) {
                    observeAuthState()
                }
            })
        } else {
            showToast(getString(R.string.err_incorrect_email))
        }
    }

    private fun observeAuthState() {
        if (isStarted) {
            authHandler.handleAuthState(onSuccess = {
                handleResendResult(getString(R.string.lbl_verify_email_desc))
            }, onError = {
                handleResendResult(it?.message)
            })
        }
    }

    /**
     * Success and error end the same way and differ only in the message: the verify-email
     * description on success, or the error's message. Both show the message, finish and dismiss
     * the dialog.
     */
    private fun handleResendResult(message: String?) {
        showErrorAndFinish(message)
        view?.dismissDialog()
    }
}
