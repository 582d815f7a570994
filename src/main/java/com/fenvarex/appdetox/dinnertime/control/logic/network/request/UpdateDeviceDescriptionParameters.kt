/*
 * Gson request body pairing a deviceId with a description string, under JSON keys of the same
 * names.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class UpdateDeviceDescriptionParameters(
    @SerializedName("deviceId")
    val deviceId: Long,
    @SerializedName("description")
    val description: String
)
