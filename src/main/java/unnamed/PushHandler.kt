/*
 * Connects Firebase push messaging to the device core. fetchInstanceToken asks Firebase for the
 * instance token. InstanceIdCallback prefixes the token with the provider name and hands it to
 * saveToken, which sends it as the GCM registration id in a device-information update task.
 * handlePushMessage maps an incoming type name onto PushMessageType and calls the matching core
 * action.
 */
package unnamed

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.DTCoroutineExceptionHandler
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PushHandler {

    private const val TAG = "PushHandler"

    fun saveToken(token: String) {
        val core = CoreHolder.instance.core
        val tvsAppState = core.appState
        val updateInfo = RegistrationUpdateRequest.UpdateInfo()
        updateInfo.gcmRegistrationId = token
        // Failures in the launched coroutine are logged, using the exception's message or, when
        // that is null, its toString.
        val errorHandler = DTCoroutineExceptionHandler { Log.e(TAG, it.message ?: it.toString()) }
        // GlobalScope ties the update to no lifecycle. The task is started on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main + errorHandler) {
            tvsAppState.taskExecutor.execute(UpdateDeviceInformationTask(tvsAppState, updateInfo))
        }
    }

    fun fetchInstanceToken(coreContext: BlockingContext) {
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        // The result is delivered asynchronously to InstanceIdCallback.
        firebaseInstanceId.instanceId.addOnCompleteListener(InstanceIdCallback)
    }

    fun buildRegistrationId(vararg parts: String): String {
        // Each part is appended after a colon. For example, buildRegistrationId("abc") gives
        // "FCM:abc", and with no parts the result is just "FCM".
        val registrationId = StringBuilder(getProvider())
        for (key in parts) {
            registrationId.append(":").append(key)
        }
        return registrationId.toString()
    }

    enum class PushMessageType {
        UPDATED_FLAGS,
        PING_REQUEST,
        LINKED_TO_PARENT,
        DEACTIVATE,
        UNKNOWN
    }

    internal object InstanceIdCallback : OnCompleteListener<InstanceIdResult> {

        override fun onComplete(task: Task<InstanceIdResult>) {
            // A failed task is logged together with its exception. A successful task with a null
            // token is dropped without logging.
            val successfulTask: Task<InstanceIdResult>? = if (task.isSuccessful) task else null
            if (successfulTask != null) {
                val instanceIdResult = successfulTask.result
                val fcmInstanceId = instanceIdResult?.token
                if (fcmInstanceId != null)
                    saveToken(buildRegistrationId(fcmInstanceId))
            } else {
                Log.w(TAG, "getInstanceId failed", task.exception)
            }
        }
    }

    fun handlePushMessage(type: String) {
        val core = CoreHolder.instance.core
        try {
            // valueOf matches constant names exactly, including case. Any other string throws
            // IllegalArgumentException, which is caught and logged below.
            val pushMessageType = PushMessageType.valueOf(type)
            when (pushMessageType) {
                PushMessageType.UPDATED_FLAGS -> core.onResume()
                PushMessageType.PING_REQUEST -> core.onPause()
                PushMessageType.LINKED_TO_PARENT -> {
                    if (DebugConfig.isLogEnabled()) {
                        LogDispatcher.info(TAG, "Received GCM: LINKED_TO_PARENT " + pushMessageType)
                    }
                    // Only a device still in LINKING moves to ADMIN_MODE_PROMPT and refreshes its
                    // schedule. In any other state the message has no effect.
                    if (core.registrationState === DeviceRegistrationState.LINKING) {
                        core.registrationState = DeviceRegistrationState.ADMIN_MODE_PROMPT
                        core.refreshSchedule()
                    }
                }
                PushMessageType.DEACTIVATE -> core.startService()
                else -> return
            }
        } catch (throwable: Throwable) {
            // Catching Throwable also covers failures thrown from inside the core calls above.
            CrashLogger.logInfo(TAG, throwable)
        }
    }

    private fun getProvider(): String {
        // The enum constant's name, "FCM", becomes the prefix of every registration id.
        return PushProvider.FCM.name
    }

}
