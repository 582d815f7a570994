/*
 * Gson-parsed reply whose JSON array named list is exposed as connectedDevices, a List of
 * ConsolidatedDevice.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device

import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice

data class ListConnectedDevicesData(
    @SerializedName("list")
    val connectedDevices: List<ConsolidatedDevice>
)
