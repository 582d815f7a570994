/*
 * Request body naming a device and the list of app ids to apply to it.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class ManageAppsOnDeviceParameters(
    @SerializedName("deviceId")
    val deviceId: Long,
    @SerializedName("appIds")
    val appIds: List<Long>
)
