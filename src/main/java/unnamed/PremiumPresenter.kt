/*
 * Connects the premium screen to the billing service. onStart registers this presenter as the
 * billing callback and validates any purchases that are not yet validated. onStop cancels that
 * validation call, removes the callback and hides progress, so each start must be paired with a
 * stop. onAccountActionDone starts the premium purchase with the view's activity. Billing events
 * arrive through the callback methods: the start of validation shows progress, and validation or
 * purchase failures show their message and finish.
 */
package unnamed

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing.BillingCallback
import com.fenvarex.appdetox.dinnertimeplus.R

class PremiumPresenter(private val view: LoadingView?) : BasePresenter(view), AccountActionView, BillingCallback {

    override fun onStart() {
        super.onStart()

        ControlAppModelEntry.INSTANCE.networkService.billingService.also { billingService ->
            billingService.setBillingCallback(this)
            validatePurchases()
        }
    }
    override fun onStop() {
        ControlAppModelEntry.INSTANCE.networkService.billingService.also { billingService ->
            billingService.cancelValidatePurchasesCall()
            billingService.removeBillingCallback()
        }

        hideProgress()
        super.onStop()
    }

    override fun onAccountActionDone() {
        view?.apply {
            ControlAppModelEntry.INSTANCE.networkService.billingService.purchasePremium(activity)
        }
    }

    private fun validatePurchases() {
        ControlAppModelEntry.INSTANCE.networkService.billingService.also { client ->
            if (client.isUserHaveNotValidatedPurchases()) {
                client.validateNotValidatedPurchasesIfNeed()
            }
        }
    }

    override fun onPurchaseValidationStarted() = showProgress(getString(R.string.msg_validation_purchases))

    /**
     * error is a string resource id, resolved here into the text that is shown.
     */
    override fun onValidationFailed(error: Int) = showErrorAndFinish(getString(error))

    override fun onItemPurchased() {
        hideProgress()

        // After a purchase, the purchases are validated again, and only a true result clears
        // loading and shows the thank-you message.
        validatePurchases {
            if (it) {
                view?.apply {
                    setLoading(false)
                    showError2(getString(R.string.thank_you))
                }
            }
        }
    }

    override fun onPurchaseFailed(canceled: Boolean, message: Int) = showErrorAndFinish(getString(message))
}
