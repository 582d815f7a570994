/*
 * Request body that Gson writes under the JSON keys deviceId and enabled.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class SetEnhancedLockParameters(
    @SerializedName("deviceId")
    val deviceId: Long,
    @SerializedName("enabled")
    val enabled: Boolean
)
