package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity

import android.graphics.Bitmap
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters

/**
 * An object that contains information about an app icon.
 *
 * @property appIconParams [AppIconParameters] of the app icon.
 * @property appIconBitmap The icon bitmap, if there is one.
 * @property kidDeviceId The kid device id, -1 if there is none.
 */
data class AppIconInfo(
    val appIconParams: AppIconParameters,
    val appIconBitmap: Bitmap? = null,
    val kidDeviceId: Long = -1
)
