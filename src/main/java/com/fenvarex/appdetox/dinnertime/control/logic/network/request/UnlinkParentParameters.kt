/*
 * Gson request body keyed by userId. Callers who pass only userId also send linked and linker as
 * true, through the defaults.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class UnlinkParentParameters(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("linked")
    val linked: Boolean = true,
    @SerializedName("linker")
    val linker: Boolean = true
)
