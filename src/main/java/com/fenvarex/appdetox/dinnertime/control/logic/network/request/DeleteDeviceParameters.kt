/*
 * Request body naming the device to delete by its id.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class DeleteDeviceParameters(
    @SerializedName("deviceId")
    val deviceId: Long
)
