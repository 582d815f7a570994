/*
 * Request body that reports a purchased item id together with its purchase token.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class PurchasedItemParameters(
    @SerializedName("itemId")
    val itemId: String,
    @SerializedName("purchaseToken")
    val purchaseToken: String
)
