/*
 * Gson-parsed authorization reply holding the access and refresh tokens, a numeric sessionId and a
 * user. The user is nullable, so code reading it must handle a reply without one.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth

import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User

data class AuthorizationData(
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("sessionId")
    val sessionId: Long,
    @SerializedName("user")
    val user: User?
)
