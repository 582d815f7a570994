/*
 * Request body carrying only a deviceId, which Gson writes under the key deviceId.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class RemoveAllRestrictionsParameters(
    @SerializedName("deviceId")
    val deviceId: Long
)
