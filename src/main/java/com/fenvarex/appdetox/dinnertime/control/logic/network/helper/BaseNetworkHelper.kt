/*
 * Runs suspend network actions in a Main-dispatcher coroutine scope, sends uncaught exceptions to
 * a callback, and can cancel that scope.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.helper

import com.fenvarex.appdetox.dinnertime.control.logic.network.DTCoroutineExceptionHandler
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseNetworkHelper {
    private var baseCoroutineScope: CoroutineScope? = null

    /**
     * Each call stores a new scope. If handler is supplied, it takes every exception and callback
     * goes unused. Otherwise exceptions go to callback.onRequestFailure, or nowhere when callback
     * is null.
     */
    open fun executeRequest(callback: RequestCallback<*>? = null, handler: DTCoroutineExceptionHandler? = null, action: suspend () -> Unit) {
        baseCoroutineScope = CoroutineScope(Dispatchers.Main)
        val requestHandler = handler ?: DTCoroutineExceptionHandler {
            callback?.onRequestFailure(it)
        }
        baseCoroutineScope?.launch(requestHandler) {
            action.invoke()
        }
    }

    open fun cancelExecutingRequests() {
        baseCoroutineScope?.cancel()
    }
}
