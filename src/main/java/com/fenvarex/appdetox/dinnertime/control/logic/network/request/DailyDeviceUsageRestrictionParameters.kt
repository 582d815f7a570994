/*
 * Request body pairing a device id with its daily time restrictions; Gson writes both under the
 * annotated keys.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction

data class DailyDeviceUsageRestrictionParameters(
    @SerializedName("deviceId")
    val deviceId: Long,
    @SerializedName("restrictions")
    val restrictions: List<TimeRestriction>
)
