/*
 * Request body with an email and password; Gson still writes the private fields, because it reads
 * fields reflectively.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class BindEmailParameters(
    @SerializedName("email")
    private val email: String,
    @SerializedName("password")
    private val password: String
)
