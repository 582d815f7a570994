/*
 * Declares the billing operations: starting a premium purchase from an Activity, consuming items,
 * and validating purchases that have not been validated yet. Purchase, consume and validate calls
 * take an optional callback, defaulting to null, while setBillingCallback and
 * removeBillingCallback manage a listener separately.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing

import android.app.Activity
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.PurchasedItemParameters

interface BillingService {
    fun revalidatePurchasesInPlayMarketIfNeed()
    fun isUserHaveNotValidatedPurchases() : Boolean

    fun purchasePremium(activity: Activity, callback: BillingCallback? = null)

    fun consumeAllItems(callback: BillingCallback? = null)

    fun validateNotValidatedPurchasesIfNeed(callback: BillingCallback? = null)
    fun validateNotValidatedPurchases(params: PurchasedItemParameters)
    fun cancelValidatePurchasesCall(): Unit?

    /* Callbacks managing */
    fun setBillingCallback(callback: BillingCallback?)
    fun removeBillingCallback()
}
