/*
 * Request body that sends resetToken under the key token, plus newPhoneUid.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class ResetPhoneUidParameters(
    @SerializedName("token")
    val resetToken: String,
    @SerializedName("newPhoneUid")
    val newPhoneUid: String
)
