/*
 * Exposes the server's application-icon download as a suspend call that returns the raw
 * ResponseBody for an application id.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import okhttp3.ResponseBody

open class FileNetworkHelper(private val restService: ServerAPI) : BaseNetworkHelper() {

    suspend fun getApplicationIconAsync(applicationId: Long): ResponseBody =
        restService.getApplicationIconAsync(applicationId)
}
