/*
 * Request body pairing an app id with its time restrictions; Gson writes both under the annotated
 * JSON keys.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction

data class ApplicationUsageRestrictionParameters(
    @SerializedName("appId")
    val appId: Long,
    @SerializedName("restrictions")
    val restrictions: List<TimeRestriction>
)
