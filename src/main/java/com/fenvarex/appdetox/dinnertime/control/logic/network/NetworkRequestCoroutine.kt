/*
 * Runs a suspend request on the IO dispatcher and turns its DTResponse into a NetworkResult
 * through RequestHandler. When that result carries an InvalidAccessTokenException, the call blocks
 * on a one-count latch. It waits until the handler's callback supplies a replacement result or 60
 * seconds pass, then returns whatever networkResult holds.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network

import android.util.Log
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse
import com.fenvarex.shared.http.exceptions.InvalidAccessTokenException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class NetworkRequestCoroutine<T> {
    lateinit var networkResult: NetworkResult<T>
    /**
     * A CountDownLatch cannot be reset, so after the first countDown any later wait on the same
     * instance returns at once.
     */
    private val countDownLatch = CountDownLatch(NUMBER_OF_LOCKS)

    suspend fun execute(request: suspend () -> DTResponse<T>) = withContext(Dispatchers.IO) {
        val requestHandler = RequestHandler(request)
        val response = request()
        // The callback replaces networkResult with the later result and releases any waiting
        // thread.
        networkResult = requestHandler.handleResponse(response) {
            this@NetworkRequestCoroutine.networkResult = it
            countDownLatch.countDown()
        }

        // Wait for the token refresh to deliver the re-executed result
        if (networkResult.exception is InvalidAccessTokenException) {
            lock()
        }

        networkResult
    }

    internal fun lock() {
        try {
            // This blocks the IO thread rather than suspending. On timeout, the current
            // networkResult, which still holds the token exception, is returned.
            countDownLatch.await(TIMEOUT_AWAIT, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Log.e(TAG, e.message)
        }
    }

    companion object {
        private const val NUMBER_OF_LOCKS = 1

        private const val TIMEOUT_AWAIT = 60L

        private const val TAG = "NetworkRequestCoroutine"
    }
}
