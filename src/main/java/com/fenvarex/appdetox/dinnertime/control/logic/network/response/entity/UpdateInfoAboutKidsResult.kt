package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User

/**
 * The current user together with the connected kid devices.
 */
data class UpdateInfoAboutKidsResult(
    val currentUser: User?,
    val connectedKidDevices: List<ConsolidatedDevice>
)
