/*
 * Turns a server reply, either a Retrofit Response wrapping a DTResponse body or a bare
 * DTResponse, into a ResponseResult. getResponseResult checks for success first. On success it
 * passes CONTROL-type command extras to the notification handler; otherwise handleServerError
 * reads the body's code and message. The session errors (device not found, expired or invalid
 * token) add the handler itself to the token service's queue and start a refresh, so subclasses
 * implement reExecuteCurrentRequest for the retry. Errors that cannot be resolved fall back to the
 * general unknown code and the err_etc string.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.common.devnotifications.ApplicationUninstalledDeviceNotification
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse
import com.fenvarex.appdetox.dinnertimeplus.R
import retrofit2.Response
import unnamed.ErrorCode
import unnamed.ErrorMessageResolver
import unnamed.NotificationHandler

/**
 * The purpose for this class is to deal with generic server errors. The child class is only to deal
 * with child specific errors
 * */
abstract class BaseRequestHandler<T> {
    /**
     * Only extras whose type equals this value have their commands dispatched, and extras of any
     * other type are ignored.
     */
    private val REQUIRED_EXTRAS_TYPE = "CONTROL"
    /**
     * This list is reused across calls and cleared before each non-empty batch of commands is
     * collected, so it holds only the latest batch given to the notification handler.
     */
    private val notificationArray = mutableListOf<DeviceNotification>()

    protected val TOKEN_ERR_CODE = ErrorCode.AUTH_ACCESS_TOKEN_INVALID.value
    private val DEFAULT_ERR_CODE = ErrorCode.GENERAL_UNKNOWN_ERROR.value

    /**
     * This string is resolved when each instance is constructed, so the application context must
     * already be available when a handler is created.
     */
    protected val DEFAULT_ERR_MSG = DinnerTimePlusApplication.getContext().getString(R.string.err_etc)

    /**
     * Services
     ***************************************************************/
    private val errorMessageSource: ErrorMessageResolver by lazy {
        ErrorMessageResolver(DinnerTimePlusApplication.getContext())
    }

    /**
     * Notification
     ***************************************************************/
    private val notificationHandler: NotificationHandler by lazy {
        NotificationHandler()
    }

    /**
     * A successful result carries the original response object and the code GENERAL_OK. Failures
     * are delegated to handleServerError, which subclasses may override to handle child-specific
     * codes.
     */
    open fun getResponseResult(response: Any?): ResponseResult {
        // Check if response is successful
        return if (isSuccessful(response)) {
            handleExtras(response)
            ResponseResult(
                    isSuccess = true,
                    errMsg = null,
                    code = ErrorCode.GENERAL_OK.value,
                    response = response
            )
        } else {
            // Error has occurred, handle error accordingly
            handleServerError(response)
        }
    }

    private fun isSuccessful(response: Any?): Boolean {
        return if (response is Response<*>) {
            // Success needs both a successful Response and a DTResponse body whose code is
            // GENERAL_OK; a body of any other type counts as failure.
            response.isSuccessful && ((response.body() as? DTResponse<*>)?.code == ErrorCode.GENERAL_OK.value)
        } else if (response is DTResponse<*>) {
            (response.code == ErrorCode.GENERAL_OK.value)
        } else {
            // Null, or any object that is neither a Response nor a DTResponse, counts as a
            // failure.
            false
        }
    }

    private fun handleExtras(response: Any?) {
        val responseExtras: DTResponse.ResponseExtras? = if (response is Response<*>) {
            val result = response.body() as? DTResponse<*>
            result?.extras
        } else if (response is DTResponse<*>) {
            response.extras
        } else {
            null
        }

        /**
         * Check if responseExtras is available
         * */
        responseExtras?.let { extras ->
            val commands = extras.commands

            /**
             * Check if commands is available and type is correct
             * */
            if (commands != null && extras.type == REQUIRED_EXTRAS_TYPE) {
                val numberOfCommands = commands.size
                /**
                 * Check if there is at least one command
                 * */
                if (numberOfCommands > 0) {
                    notificationArray.clear()
                    for (i in 0 until numberOfCommands) {
                        val command = commands[i]

                        if (command is ApplicationUninstalledDeviceNotification) {
                            // An uninstall notice is dropped when its parameters include
                            // NO_RESTRICTION, while every other command type is kept.
                            if (!command.parameters.contains(ApplicationUninstalledDeviceNotification.UninstalledAppSettings.NO_RESTRICTION.name)) {
                                notificationArray.add(command)
                            }
                        } else {
                            notificationArray.add(command)
                        }
                    }

                    /**
                     * Execute notification handler
                     * */
                    notificationHandler.handleNotifications(notificationArray)
                }
            }
        }
    }

    /**
     * Handles server errors
     * @return ResponseResult with the resolved error message, or the default error when none is available
     * */
    open fun handleServerError(response: Any?): ResponseResult {
        val result = if (response is Response<*>) {
            response.body() as? DTResponse<*>
        } else if (response is DTResponse<*>) {
            response
        } else {
            null
        }
        return if (result != null) {
            // Extras are processed on error replies too, so server commands are still dispatched
            // when the request itself failed.
            handleExtras(response)

            val code = result.code
            when (code) {
                // These three codes all lead to the token-refresh path instead of producing an
                // error message.
                ErrorCode.AUTH_DEVICE_NOT_FOUND.value,
                ErrorCode.AUTH_ACCESS_TOKEN_EXPIRED.value,
                ErrorCode.AUTH_ACCESS_TOKEN_INVALID.value -> onSessionError()
                else -> {
                    // When formatError returns a message, the server's own code is kept. When it
                    // returns null, both the code and the message are replaced by the general
                    // defaults.
                    val errorMessage = errorMessageSource.formatError(result.code, result.message)
                    if (errorMessage != null) {
                        ResponseResult(
                                isSuccess = false,
                                errMsg = errorMessage,
                                code = result.code,
                                response = null
                        )
                    } else {
                        ResponseResult(
                                isSuccess = false,
                                errMsg = DEFAULT_ERR_MSG,
                                code = DEFAULT_ERR_CODE,
                                response = null
                        )
                    }
                }
            }
        } else {
            // This branch is reached when there is no DTResponse to read, for example a Response
            // whose body is null or of another type.
            ResponseResult(
                    isSuccess = false,
                    errMsg = DEFAULT_ERR_MSG,
                    code = DEFAULT_ERR_CODE,
                    response = null
            )
        }
    }

    /**
     * The handler is added to the token service's request queue before refreshToken is called, so
     * the queue already holds it when the refresh starts. The result has no message and carries
     * TOKEN_ERR_CODE, which separates a pending retry from an ordinary failure.
     */
    private fun onSessionError(): ResponseResult {
        val tokenNetworkService = ControlAppModelEntry.INSTANCE.networkService.tokenNetworkService
        // Register this request to the queue
        tokenNetworkService.requestQueue.add(this)

        tokenNetworkService.refreshToken()

        return ResponseResult(
                isSuccess = false,
                errMsg = null,
                code = TOKEN_ERR_CODE,
                response = null
        )
    }

    /**
     * Subclasses repeat their original request here; onSessionError puts the handler on the token
     * service's queue before starting the refresh.
     */
    abstract fun reExecuteCurrentRequest()

    /**
     * On success, response holds the original reply and errMsg is null. Every failure leaves
     * response null, and session errors also leave errMsg null.
     */
    data class ResponseResult(
            val isSuccess: Boolean = false,
            val errMsg: String?,
            val code: Int,
            val response: Any?
    )
}
