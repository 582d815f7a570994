/*
 * Drives the whole purchase lifecycle of one Google Play in-app product, "dtpro_features", on top
 * of BillingClient, plus the server checks reached through the inherited BillingNetworkHelper
 * calls. A purchase runs from connection setup to a product details query, then the billing flow,
 * onPurchasesUpdated, acknowledgement, server validation and, once more than a day has passed
 * since the purchase, a second server check. Each public entry point stores a BillingCallback in a
 * single shared slot, and every terminal outcome reports to it and then clears it. Purchases not
 * yet validated and the purchase timestamp are kept in AppPreferences2, so validation can be
 * retried later. A separate consume flow uses up every item in the purchase history.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing

import android.app.Activity
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.helper.BillingNetworkHelper
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.PurchasedItemParameters
import com.fenvarex.appdetox.dinnertimeplus.R
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppPreferences2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import retrofit2.Call
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import unnamed.DebugConfig
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import unnamed.Toaster

/**
 * Registers itself as the PurchasesUpdatedListener, so results from launchBillingFlow come back
 * through onPurchasesUpdated and not through the caller.
 */
class BillingServiceImpl(restService: ServerAPI) : BillingNetworkHelper(restService),
    BillingService,
    PurchasesUpdatedListener {

    companion object {
        private const val DT_PRO_FEATURES = "dtpro_features"
        private const val ONE_DAY = 1L
        /**
         * Sentinel for the stored purchase time: a stored value of -1 means no purchase is waiting
         * for the second server check.
         */
        const val INCORRECT_PURCHASE_TIMESTAMP = -1L
    }

    /**
     * Built once in init and reused for every connection attempt, query, acknowledgement and
     * consume call.
     */
    private var billingClient: BillingClient
    private val skuList = mutableListOf<String>()
    /**
     * True only after the latest setup result reported code 0, and reset to false on disconnect,
     * so each flow knows whether it must reconnect first.
     */
    private val isConnectionConfigured = AtomicBoolean(false)
    /**
     * Keeps the pending second server check so cancelValidatePurchasesCall can abort it.
     */
    private var validatePurchasesCall: Call<*>? = null

    private var prefsManager: AppPreferences2 = AppPreferences2()

    /**
     * Holds a single listener: a later call to setBillingCallback replaces it, and every terminal
     * handler clears it.
     */
    private var billingCallback: BillingCallback? = null

    private val userDataManager by lazy { UserDataManagerImpl() }

    /**
     * Connects at construction with no setup callback, so only isConnectionConfigured records
     * whether this first attempt worked.
     */
    init {
        billingClient = BillingClient.newBuilder(DinnerTimePlusApplication.getContext())
            .enablePendingPurchases()
            .setListener(this)
            .build()
        skuList.add(DT_PRO_FEATURES)
        setupBillingClient()
    }

    override fun setBillingCallback(billingCallback: BillingCallback?) {
        // A null argument is ignored, so passing null never clears a callback that is already set;
        // only removeBillingCallback does that.
        billingCallback?.apply { this@BillingServiceImpl.billingCallback = this }
    }

    override fun removeBillingCallback() {
        billingCallback = null
    }

    override fun purchasePremium(activity: Activity, callback: BillingCallback?) {
        setBillingCallback(callback)
        // If the flag is false, the flow reconnects first and launches only when the new setup
        // reports success. Otherwise the setup's response code is mapped to a failure message.
        if (isConnectionConfigured.get()) {
            launchBillingFlow(activity)
        } else {
            setupBillingClient { isSuccess, responseCode ->
                if (isSuccess) {
                    launchBillingFlow(activity)
                } else {
                    handleFailedPurchase(responseCode)
                }
            }
        }
    }

    private fun launchBillingFlow(activity: Activity) {
        with(SkuDetailsParams.newBuilder()) {
            setSkusList(skuList)
            setType("inapp")
            val skuDetailsParams = build()

            billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                // 0 is the OK response code
                if (billingResult?.responseCode == 0) {
                    // Searches the returned list for an exact SKU match. If the product is absent,
                    // the billing flow is not launched and nothing further happens here.
                    val skuDetails: SkuDetails? = skuDetailsList.getSkuDetailsWithDTProFeatures()
                    if (skuDetails.isSkuDetailsValid()) {
                        val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.getSkuDetailsWithDTProFeatures()!!)
                            .build()

                        showDebugToast("Launching billing flow...")
                        billingClient.launchBillingFlow(activity, flowParams)

                    }

                } else {
                    showDebugToast("Can't launch billing flow")
                    handleFailedPurchase(billingResult?.responseCode)
                }
            }
        }
    }

    /**
     * The optional callback lets purchase and consume flows continue once the connection result is
     * known. The constructor passes none.
     */
    private fun setupBillingClient(setupCallback: ((isSuccess: Boolean, responseCode: Int?) -> Unit)? = null) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                handleBillingSetup(billingResult?.responseCode, setupCallback)
            }

            // If the connection drops later, the flag is cleared and the same setupCallback runs
            // again, this time with failure and code 6.
            override fun onBillingServiceDisconnected() {
                // a lost connection is reported as a general error (6)
                handleBillingSetup(6, setupCallback)
            }
        })
    }

    private fun handleBillingSetup(responseCode: Int?, callback: ((Boolean, Int?) -> Unit)?) {
        // Only code 0 counts as success. A null code, for example, leaves the client marked as not
        // configured.
        val isSuccess = responseCode == 0
        isConnectionConfigured.set(isSuccess)
        callback?.invoke(isSuccess, responseCode)

        if (!isSuccess)
            showDebugToast("Billing setup failed")
    }

    /**
     * The purchase is accepted only when the response code is 0 and some purchase in the list
     * includes the product's SKU. Every other case, including a null list, is routed to
     * handlePurchaseError.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        showDebugToast("Purchases updated")
        val dtProPurchase = purchases.getDTProFeaturesPurchaseFromAllPurchases()
        if (billingResult?.responseCode == 0 && dtProPurchase != null) {
            showDebugToast("Item purchased")
            // Records the purchase time, which starts the one-day wait before
            // isNeedToRevalidatePurchasesInPlayMarket returns true.
            prefsManager.setPurchaseTimestamp(System.currentTimeMillis())

            dtProPurchase.acknowledgePurchase {
                // Validates using the first SKU of the purchase and its token, once
                // acknowledgement has finished.
                validateNotValidatedPurchases(PurchasedItemParameters(dtProPurchase.skus[0], dtProPurchase.purchaseToken))
            }
        } else {
            showDebugToast(billingResult?.debugMessage ?: "Purchased failed")
            handleFailedPurchase(billingResult?.responseCode)
        }
    }

    /**
     * onComplete runs whether acknowledgement succeeded or failed. An already acknowledged
     * purchase skips the callback and goes straight to the same validation, so both paths end in
     * validateNotValidatedPurchases.
     */
    private fun Purchase.acknowledgePurchase(onComplete: () -> Unit) {
        if (!isAcknowledged()) {
            with(AcknowledgePurchaseParams.newBuilder()) {
                setPurchaseToken(this@acknowledgePurchase.purchaseToken)
                val acknowledgePurchaseParams = build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                    if (it.responseCode == 0) {
                        showDebugToast("acknowledge purchase succeed")
                    } else {
                        showDebugToast("acknowledge purchase failed")
                    }
                    onComplete.invoke()
                }
            }
        } else {
            validateNotValidatedPurchases(PurchasedItemParameters(skus[0], purchaseToken))
        }
    }

    override fun cancelValidatePurchasesCall(): Unit? {
        // Returns null when no second server check has been started yet.
        return validatePurchasesCall?.cancel()
    }

    override fun validateNotValidatedPurchasesIfNeed(callback: BillingCallback?) {
        setBillingCallback(callback)
        val notValidatedPurchase = prefsManager.getNotValidatedPurchase()
        val notValidatedPurchases = prefsManager.getNotValidatedPurchases()
        // Priority order: the single stored purchase first, then each stored list entry as its own
        // validation, and only when both are empty the time-based second server check.
        when {
            notValidatedPurchase != null -> validateNotValidatedPurchases(notValidatedPurchase)
            notValidatedPurchases.isNotEmpty() -> notValidatedPurchases.forEach {
                validateNotValidatedPurchases(
                    PurchasedItemParameters(
                        it.sku, it.token
                    )
                )
            }
            else -> revalidatePurchasesInPlayMarketIfNeed()
        }
    }

    override fun validateNotValidatedPurchases(purchasedItemParams: PurchasedItemParameters) {
        billingCallback?.onPurchaseValidationStarted()
        // On success, both pending stores are cleared and the validated id and token are saved,
        // then the user is stored. The chain goes on to the second server check, which reports
        // success either right away or after that check.
        validatePurchasedItem(purchasedItemParams) { resultUser, errorMsg ->

            if (resultUser != null) {
                with(prefsManager) {
                    clearNotValidatedPurchase()
                    clearNotValidatedPurchases()

                    setValidatedPurchaseId(purchasedItemParams.itemId)
                    setValidatedPurchaseToken(purchasedItemParams.purchaseToken)
                }

                userDataManager.trySaveCurrentUser(resultUser)
                revalidatePurchasesInPlayMarketIfNeed()
            } else {
                showDebugToast(errorMsg)
                // Stores the failed item as the single pending purchase, so the next
                // validateNotValidatedPurchasesIfNeed retries it before anything else.
                prefsManager.setNotValidatedPurchase(purchasedItemParams)
                handleFailedValidation()
            }
        }
    }

    override fun isUserHaveNotValidatedPurchases(): Boolean {
        val notValidatedPurchase = prefsManager.getNotValidatedPurchase()
        val notValidatedPurchases = prefsManager.getNotValidatedPurchases()
        // True while anything is pending in preferences, or while a recorded purchase is more than
        // a day old and still waits for the second server check.
        return notValidatedPurchase != null || !notValidatedPurchases.isEmpty() || isNeedToRevalidatePurchasesInPlayMarket()
    }

    override fun revalidatePurchasesInPlayMarketIfNeed() {
        if (isNeedToRevalidatePurchasesInPlayMarket()) {
            // Only a returned user counts as success. It clears the validated purchase and the
            // timestamp before reporting success.
            validatePurchasesCall = revalidatePurchasesInPlayMarket { user, errorMsg ->
                if (user != null) {
                    userDataManager.trySaveCurrentUser(user)
                    with(prefsManager) {
                        clearValidatedPurchase()
                        clearPurchaseTimestamp()
                    }
                    handleSuccessfulPurchase()

                } else {
                    showDebugToast(errorMsg)
                    handleFailedValidation()
                }
            }
        } else {
            handleSuccessfulPurchase()
        }
    }

    private fun isNeedToRevalidatePurchasesInPlayMarket(): Boolean {
        val purchaseTimestamp = prefsManager.getPurchaseTimestamp()

        if (purchaseTimestamp != INCORRECT_PURCHASE_TIMESTAMP) {
            val now = System.currentTimeMillis()
            // The gap must be strictly greater than one day. With a timestamp of 0, a current time
            // of 86,400,000 ms gives false and 86,400,001 ms gives true.
            return now - purchaseTimestamp > TimeUnit.DAYS.toMillis(ONE_DAY)
        }
        return false
    }

    /**
     * Returns the first entry whose SKU equals the product id, or null for a null or non-matching
     * list.
     */
    private fun List<SkuDetails>?.getSkuDetailsWithDTProFeatures(): SkuDetails? {
        this?.forEach { skuDetails ->
            if (skuDetails.sku == DT_PRO_FEATURES) {
                return skuDetails
            }
        }

        return null
    }

    /**
     * Unlike the SKU lookup, this matches any purchase whose SKU list contains the product id.
     */
    private fun List<Purchase>?.getDTProFeaturesPurchaseFromAllPurchases(): Purchase? {
        this?.forEach { skuDetails ->
            if (skuDetails.skus.contains(DT_PRO_FEATURES)) {
                return skuDetails
            }
        }

        return null
    }

    override fun consumeAllItems(callback: BillingCallback?) {
        setBillingCallback(callback)
        // Reconnects first when needed. A failed setup is reported as a consume failure and not
        // through the purchase error mapping.
        if (!isConnectionConfigured.get()) {
            setupBillingClient { isSuccess, responseCode ->
                if (isSuccess) {
                    startConsumeFlow()
                } else {
                    handleFailedConsume("Billing setup failed")
                }
            }
        } else {
            startConsumeFlow()
        }
    }

    private fun startConsumeFlow() {
        // Each history record is consumed separately. The first result, success or failure,
        // reports to the callback and clears it, so the results for the remaining records find no
        // callback.
        billingClient.queryPurchaseHistoryAsync("inapp") { billingResult, purchaseHistory ->
            if (billingResult?.responseCode == 0 && purchaseHistory != null) {
                if (!purchaseHistory.isEmpty()) {
                    purchaseHistory.forEach { purchaseHistoryRecord ->
                        consumeItem(purchaseHistoryRecord)
                    }
                } else {
                    handleFailedConsume("Purchase History Record List is empty")
                }
            } else {
                handleFailedConsume(billingResult?.debugMessage ?: "Consume Flow Failed")
            }
        }
    }

    private fun consumeItem(record: PurchaseHistoryRecord) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(record.purchaseToken).build()

        // The returned purchaseToken is not used: only the response code decides the outcome.
        billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            if (billingResult?.responseCode == 0) {
                handleSuccessfulConsume()
            } else {
                handleFailedConsume(billingResult?.debugMessage ?: "Consume Item Failed")
            }
        }
    }

    private fun showDebugToast(message: String?) {
        // Toasts appear only when the debug tools are enabled. A null message is replaced with a
        // generic billing error text.
        if (DebugConfig.isDebugToolsEnabled()) {
            Toaster.showShortToast(
                DinnerTimePlusApplication.getContext(),
                "Debug toast: ${message ?: "Unknown billing error"}"
            )
        }
    }

    private fun handleSuccessfulPurchase() {
        // Reports first and then clears the slot, so a later outcome from the same run cannot
        // reach this callback again.
        billingCallback?.onItemPurchased()
        removeBillingCallback()
    }

    private fun handleFailedPurchase(responseCode: Int?) {
        handlePurchaseError(responseCode)
        removeBillingCallback()
    }

    // maps billing response codes to user messages; 7 (already owned) triggers validation instead
    private fun handlePurchaseError(responseCode: Int?) {
        when (responseCode) {
            2 -> {
                billingCallback?.onPurchaseFailed(errorCode = R.string.err_no_internet)
            }

            -2 -> {
                billingCallback?.onPurchaseFailed(errorCode = R.string.msg_err_feature_not_supported_by_play_store)
            }

            4 -> {
                billingCallback?.onPurchaseFailed(errorCode = R.string.msg_err_product_is_not_available_for_purchase)
            }

            7 -> {
                // setBillingCallback ignores null, so the callback that is currently set stays in
                // place for the result of this validation.
                validateNotValidatedPurchasesIfNeed()
            }

            else -> {
                billingCallback?.onPurchaseFailed(errorCode = R.string.err_etc)
            }
        }
    }

    private fun handleSuccessfulConsume() {
        billingCallback?.onItemConsumed()
        removeBillingCallback()
    }

    private fun handleFailedConsume(message: String) {
        billingCallback?.onConsumeFailed(message)
        removeBillingCallback()
    }

    private fun handleFailedValidation() {
        billingCallback?.onValidationFailed(R.string.purchases_failed_msg)
        removeBillingCallback()
    }

    /**
     * Checks only for null. Any non-null details object counts as valid.
     */
    private fun SkuDetails?.isSkuDetailsValid(): Boolean {
        return this != null
    }
}
