/*
 * Drives the sign-up screen. The sign-up request starts from openSupport: once the credentials
 * pass validation, it shows progress and calls signUpWithEmail. Both callbacks and onStart go
 * through observeAuthState, which acts only while the presenter is started. Success hides progress
 * and opens the summary screen; an error shows its message and finishes.
 */
package unnamed

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R

class SignUpPresenter(private val view: SignUpView?, private val navigator: ParentEntryNavigator?) : CredentialsPresenter(view), SupportView {

    private val authHandler: AuthHandler = AuthHandlerImpl()

    override fun loadData() {
        view?.showTitle(getString(R.string.lbl_sign_up))
    }

    override fun onStart() {
        super.onStart()
        observeAuthState()
    }

    override fun openSupport() {
        val email = view?.email
        val password = view?.password
        if (validateCredentials(email, password)) {
            showProgress(getString(R.string.load_sign_up))
            // Both !! rely on validateCredentials having accepted the two values.
            authHandler.signUpWithEmail(email!!, password!!, object : RequestCallback<VoidResult>() {
                public override fun onRequestSuccess(result: VoidResult) {
                    // Success and failure are both read back from the handler's auth state, not
                    // from the callback arguments.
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
                hideProgress()
                navigator?.showSummaryScreen()
            }, onError = {
                showErrorAndFinish(it?.message)
            })
        }
    }
}
