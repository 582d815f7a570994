/*
 * Turns a DTResponse into a NetworkResult that holds either the response data or a Throwable, and
 * can run the wrapped request again. handleResponse stores the caller's listener and the parsed
 * ResponseResult. reExecuteCurrentRequest later reports through that stored listener, so
 * handleResponse must run first or the lateinit listener throws. A repeated request runs on the IO
 * dispatcher, and its result is mapped the same way on the main dispatcher.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse
import com.fenvarex.shared.http.exceptions.InvalidAccessTokenException
import com.fenvarex.shared.http.exceptions.LHWebException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

class RequestHandler<T> (private val currentRequest: suspend () -> DTResponse<T>) : BaseRequestHandler<T>()
{
    private lateinit var responseResult: ResponseResult
    /**
     * Set only by handleResponse and used only by reExecuteCurrentRequest.
     */
    private lateinit var reExecutorRequestListener: (NetworkResult<T>) -> Unit

    fun handleResponse(response: DTResponse<T>?, listener: (NetworkResult<T>) -> Unit) : NetworkResult<T>
    {
        reExecutorRequestListener = listener
        responseResult = super.getResponseResult(response)

        return if (responseResult.isSuccess)
            onSuccess(response)
        else
            onFailure(responseResult.errMsg ?: DEFAULT_ERR_MSG, responseResult.code)
    }

    /**
     * A null response gives a result whose data is null.
     */
    internal fun onSuccess(response: DTResponse<T>?) : NetworkResult<T> = NetworkResult(response?.data)

    internal fun onFailure(errMsg: String, code: Int) : NetworkResult<T>
    {
        // A token error yields InvalidAccessTokenException, which carries no message. Every other
        // code yields LHWebException, which carries errMsg and code.
        return if (code == TOKEN_ERR_CODE)
            NetworkResult(InvalidAccessTokenException() as Throwable)
        else
            NetworkResult(LHWebException(errMsg, code) as Throwable)
    }

    override fun reExecuteCurrentRequest() {
        GlobalScope.launch(Dispatchers.Main) {
            // Repeat the request on another dispatcher, then deliver the result here.
            val response = withContext(Dispatchers.IO) {
                currentRequest()
            }
            responseResult = super.getResponseResult(response)
            if (responseResult.isSuccess)
                reExecutorRequestListener(onSuccess(response))
            else
                reExecutorRequestListener(onFailure(responseResult.errMsg ?: DEFAULT_ERR_MSG, responseResult.code))
        }
    }
}
