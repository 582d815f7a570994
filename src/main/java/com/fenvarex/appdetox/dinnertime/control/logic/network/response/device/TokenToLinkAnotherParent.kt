/*
 * Gson-parsed reply whose linkingToken is exposed as token, with its expiresGmt expiry held as a
 * Long.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device

import com.google.gson.annotations.SerializedName

data class TokenToLinkAnotherParent(
    @SerializedName("linkingToken")
    val token: String,
    @SerializedName("expiresGmt")
    val expiresGmt: Long
)
