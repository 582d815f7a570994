/*
 * Request body that sends linkingToken under the JSON key token.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class LinkAnotherParentParameters(
    @SerializedName("token")
    val linkingToken: String
)
