/*
 * Drives the email login screen. loadData fills the email field's suggestions from emails the auth
 * handler holds. onStart puts a stashed email and password back into the fields, clears them from
 * authDataManager, and then checks the auth state. On submit the email is stashed before the login
 * request is sent. Both callbacks go to observeAuthState, which opens the main screen on success
 * and, on an error, shows either the restore screen or a toast.
 */
package unnamed

import android.widget.ArrayAdapter
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state.AuthEvent
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import com.fenvarex.shared.http.exceptions.LHWebException

class LoginPresenter(private val view: LoginByEmailView?, private val navigator: ParentEntryNavigator?) : CredentialsPresenter(view), CredentialsNavigator {

    private val authHandler: AuthHandler = AuthHandlerImpl()

    public override fun loadData() {
        view?.showTitle(getString(R.string.lbl_login))
        // Wrapped in a new ArrayList so the adapter gets a list of its own to hold.
        val emails = authHandler.getAllEmailsForAutoComplete()
        view?.setEmailSuggestions(ArrayAdapter(
            context,
            android.R.layout.simple_dropdown_item_1line,
            ArrayList(emails)
        ))
    }

    override fun onStart() {
        super.onStart()

        ControlAppModelEntry.INSTANCE.authDataManager.also { authDataManager ->
            val email = authDataManager.inputtedEmail
            val password = authDataManager.inputtedPassword

            // Both values must be present; if only one is, the fields stay unset and the stored
            // data is kept.
            if (email != null && password != null) {
                view?.setEmail(email)
                view?.password = password

                authDataManager.clearInputtedAuthData()
            }
        }

        observeAuthState()
    }

    override fun onSubmitClicked() {
        val email = view?.email
        val password = view?.password

        if (validateCredentials(email, password)) {
            ControlAppModelEntry.INSTANCE.authDataManager.also { authDataManager ->
                authDataManager.inputtedEmail = email
                showProgress(getString(R.string.load_login))
                authHandler.loginWithEmail(email!!, password!!, object : RequestCallback<VoidResult>() {

                    public override fun onRequestSuccess(result: VoidResult) {
                        observeAuthState()
                        authDataManager.clearInputtedAuthData()
                    }

                    public override fun onRequestFailure(exception: Throwable) {
                        // Unlike the other presenters' failure callbacks, this one runs the base
                        // failure handling before checking the state.
                        super.onRequestFailure(exception)
                        observeAuthState()
                    }
                })
            }
        }
    }

    override fun onForgotPasswordClicked() {
        navigator?.showParentScreen()
    }

    private fun observeAuthState() {
        // While the last running auth event is RESEND_EMAIL_VERIFICATION, this presenter does not
        // react, and progress and navigation stay as they are.
        if (isStarted && (authHandler.getPreviousRunningAuthEvent() != AuthEvent.RESEND_EMAIL_VERIFICATION)) {
            authHandler.handleAuthState(onSuccess = {
                hideProgress()
                navigator?.openMain()
            }, onError = {
                hideProgress()

                // this server error code opens the restore screen instead of showing a message
                when ((it as? LHWebException)?.statusCode) {
                    // Any other status code, a null code, or an error that is not an
                    // LHWebException falls through to the toast.
                    11017 -> navigator?.showRestoreScreen()
                    else -> showToast(it?.message)
                }
            })
        }
    }
}
