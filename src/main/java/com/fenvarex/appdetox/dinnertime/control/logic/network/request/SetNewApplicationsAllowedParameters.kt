/*
 * Gson request body in which the property newAppsAllowed goes out under the JSON key allowed, next
 * to deviceId.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class SetNewApplicationsAllowedParameters(
    @SerializedName("deviceId")
    val deviceId: Long,
    @SerializedName("allowed")
    val newAppsAllowed: Boolean
)
