/*
 * Request body that sends linkToken under the key token, plus a description string.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class LinkKidDeviceParameters(
    @SerializedName("token")
    val linkToken: String,
    @SerializedName("description")
    val description: String
)
