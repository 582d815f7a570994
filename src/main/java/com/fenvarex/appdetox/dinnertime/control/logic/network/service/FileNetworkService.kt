/*
 * Downloads one application's icon and hands it to a callback as an in-memory stream.
 * executeRequest from FileNetworkHelper runs the body with an exception handler attached. The body
 * copies the response on the IO dispatcher into a byte buffer, then wraps those bytes for
 * onRequestSuccess. The handler and the body share the outputStream variable, so a failure can
 * close whatever buffer was already allocated.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service

import com.fenvarex.appdetox.dinnertime.control.logic.network.DTCoroutineExceptionHandler
import com.fenvarex.appdetox.dinnertime.control.logic.network.ServerAPI
import com.fenvarex.appdetox.dinnertime.control.logic.network.helper.FileNetworkHelper
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.InputStreamResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.IoUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

class FileNetworkService(restService: ServerAPI) : FileNetworkHelper(restService) {
    fun getAppIconInputStream(applicationId: Long, callback: RequestCallback<InputStreamResult>) {
        // Declared outside both lambdas so the exception handler can close it; it is still null if
        // the failure happens before the response is read.
        var outputStream: ByteArrayOutputStream? = null

        executeRequest(callback, DTCoroutineExceptionHandler {
            callback.onRequestFailure(it)
            IoUtils.closeQuietly(outputStream)
        }) {
            withContext(Dispatchers.IO) {
                // `use` closes the response stream even when the copy throws.
                getApplicationIconAsync(applicationId).byteStream().use { inputStream ->
                    outputStream = ByteArrayOutputStream(inputStream.available())
                    IoUtils.copy(inputStream, outputStream)
                }
            }

            // The whole icon is already in memory here, so the stream the caller gets no longer
            // depends on the response stream, which `use` has closed.
            val inputStream = ByteArrayInputStream(outputStream?.toByteArray())

            callback.onRequestSuccess(InputStreamResult(inputStream))
        }
    }
}
