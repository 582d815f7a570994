/*
 * Receives purchase-validation, purchase and consume outcomes; every method defaults to doing
 * nothing, so a listener overrides only the events it handles.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing

interface BillingCallback {
    fun onPurchaseValidationStarted() {}
    fun onValidationFailed(errorCode: Int) {}

    fun onItemPurchased() {}
    fun onPurchaseFailed(isNeedToReRunRegisterPurchase: Boolean = false, errorCode: Int) {}

    fun onItemConsumed() {}
    fun onConsumeFailed(errorMsg: String) {}
}
