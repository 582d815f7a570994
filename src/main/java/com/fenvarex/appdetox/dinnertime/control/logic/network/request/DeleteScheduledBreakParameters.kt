/*
 * Request body whose scheduledBreakId property is written to JSON under the key id.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request

import com.google.gson.annotations.SerializedName

data class DeleteScheduledBreakParameters(
    @SerializedName("id")
    val scheduledBreakId: Long
)
