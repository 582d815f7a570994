/*
 * Loads app icon bitmaps for kid devices and broadcasts each result to registered observers.
 * getAppIconBitmap drops a request whose key is already in downloadingAppIconsId, then, on an IO
 * coroutine, gets a stream from imageCache or, when the entry is absent or older than
 * appLastModifiedGmt, from the file network service through imageCache.put. The stream is decoded
 * with a sample size for the requested image size. Most outcomes are posted to the Main
 * dispatcher, where observers are told and the key is released. cancelExecutingRequests cancels
 * the shared scope and clears all keys.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons

import android.graphics.BitmapFactory
import com.fenvarex.LHException
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver
import com.fenvarex.appdetox.dinnertime.control.logic.network.DTCoroutineExceptionHandler
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.InputStreamResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppRestarter
import unnamed.BitmapUtils

class KidAppsIconsHandlerImpl: KidAppsIconsHandler {

    companion object {
        /**
         * Only the application id follows this prefix, so different image sizes and devices share
         * one cache entry, unlike the download keys.
         */
        private const val CACHE_KEY_PREFIX = "APP_ICON_"
    }

    private val imageCache = AppRestarter()

    /**
     * A key (application id, image size and kid device) in this list makes getAppIconBitmap skip
     * the request, so every finishing path has to remove it.
     */
    internal val downloadingAppIconsId = mutableListOf<String>()
    /**
     * Observers are called in registration order, on the thread that runs the notify method.
     */
    private val getAppIconObservers = mutableListOf<GetAppIconObserver>()
    /**
     * This one scope runs both the downloads and the hops to Main, so cancelling it stops both.
     */
    private val coroutineScope = CoroutineScope(IO)

    override fun registerGetAppIconObserver(observer: GetAppIconObserver) {
        getAppIconObservers.add(observer)
    }

    override fun removeGetAppIconObserver(observer: GetAppIconObserver) {
        getAppIconObservers.remove(observer)
    }

    override fun notifyObserversAboutSuccessLoading(appIconInfo: AppIconInfo) {
        getAppIconObservers.forEach {
            it.onLoadingAppIconSucceed(appIconInfo)
        }
    }

    override fun notifyObserversAboutFailureLoading(appIconInfo: AppIconInfo, exception: Throwable) {
        getAppIconObservers.forEach {
            it.onLoadingAppIconFailed(appIconInfo, exception)
        }
    }

    override fun getAppIconBitmap(appIconParams: AppIconParameters, kidDeviceId: Long) {
        // For applicationId "a", imgSize 96 and the default device -1, the key is "a_96_-1".
        val downloadKey = downloadKey(appIconParams, kidDeviceId)
        // A second call with the same key while the first is still running returns without a
        // request or a notification.
        if (!isIconAlreadyDownloading(downloadKey)) {
            downloadingAppIconsId.add(downloadKey)
            // Any exception thrown in the coroutine becomes a failure notification on Main, which
            // also releases the key.
            val catchCoroutineException = DTCoroutineExceptionHandler {
                doActionInMainDispatcher {
                    onGetAppIconFailed(AppIconInfo(appIconParams, kidDeviceId = kidDeviceId), it)
                }
            }

            coroutineScope.launch(catchCoroutineException) {
                // The sample size is chosen for a square of imgSize on both sides.
                val options = BitmapFactory.Options().apply {
                    inSampleSize = BitmapUtils.calculateInSampleSize(this, appIconParams.imgSize,
                            appIconParams.imgSize)
                }

                getAppIconInputStream(appIconParams, object : RequestCallback<InputStreamResult>() {
                    // This failure is handled on the thread that delivers the callback, without
                    // the Main hop the other paths use.
                    override fun onRequestFailure(exception: Throwable) {
                        onGetAppIconFailed(AppIconInfo(appIconParams, kidDeviceId = kidDeviceId), exception)
                    }

                    override fun onRequestSuccess(result: InputStreamResult?) {
                        // A null result or null stream ends here: no observer is told.
                        result?.value?.let {
                            // use closes the stream whether decoding returns or throws;
                            // decodeStream returns null when it cannot decode the data.
                            val bitmap = it.use { stream -> BitmapFactory.decodeStream(stream, null, options) }
                            if (bitmap != null) {
                                doActionInMainDispatcher {
                                    notifyObserversAboutSuccessLoading(
                                            AppIconInfo(appIconParams, bitmap, kidDeviceId)
                                    )
                                    // The key is removed only after observers are told, in the
                                    // same Main action, so a request for the same icon made from
                                    // inside an observer is still skipped.
                                    downloadingAppIconsId.remove(downloadKey)
                                }
                            } else {
                                // A stream that does not decode is reported as an LHException.
                                doActionInMainDispatcher {
                                    onGetAppIconFailed(AppIconInfo(appIconParams, kidDeviceId = kidDeviceId),
                                            LHException())
                                }
                            }
                        } ?: doActionInMainDispatcher { downloadingAppIconsId.remove(downloadKey) }
                    }
                })
            }
        }
    }

    /**
     * Runs the action on Main through the shared scope, so nothing is posted once that scope is
     * cancelled.
     */
    internal fun doActionInMainDispatcher(action: () -> Unit) {
        coroutineScope.launch(Main) {
            action()
        }
    }

    private fun isIconAlreadyDownloading(downloadKey: String): Boolean {
        return downloadingAppIconsId.contains(downloadKey)
    }

    private fun downloadKey(appIconParams: AppIconParameters, kidDeviceId: Long) =
            "${appIconParams.applicationId}_${appIconParams.imgSize}_$kidDeviceId"

    /**
     * The key is released before observers are told, so an observer may request the same icon
     * again at once.
     */
    internal fun onGetAppIconFailed(info: AppIconInfo, exception: Throwable) {
        downloadingAppIconsId.remove(downloadKey(info.appIconParams, info.kidDeviceId))
        notifyObserversAboutFailureLoading(info, exception)
    }

    internal fun getAppIconInputStream(parameters: AppIconParameters, callback: RequestCallback<InputStreamResult>) {
        val cacheKey = CACHE_KEY_PREFIX + parameters.applicationId
        val cachedEntry = imageCache[cacheKey]

        // Serve the cached icon unless the app was modified after it was stored
        if (cachedEntry != null && cachedEntry.lastModified() >= parameters.appLastModifiedGmt) {
            // With an entry lastModified of 2000, an appLastModifiedGmt of 1500 serves the cache,
            // while 2500 downloads again; a cache hit calls back synchronously.
            callback.onRequestSuccess(InputStreamResult(cachedEntry.inputStream()))
        } else {
            downloadIcon(parameters, callback)
        }
    }

    private fun downloadIcon(appIconParams: AppIconParameters, callback: RequestCallback<InputStreamResult>) {
        ControlAppModelEntry.INSTANCE.networkService.fileNetworkService.getAppIconInputStream(appIconParams.applicationId,
                object : RequestCallback<InputStreamResult>() {
                    override fun onRequestFailure(exception: Throwable) {
                        super.onRequestFailure(exception)

                        callback.onRequestFailure(exception)
                    }

                    override fun onRequestSuccess(result: InputStreamResult?) {
                        val key = CACHE_KEY_PREFIX + appIconParams.applicationId
                        // A null result value is passed to put as is. The caller gets the stream
                        // that put returns, not the downloaded one, and appLastModifiedGmt is
                        // passed as the third argument.
                        val inputStream = imageCache.put(key, result?.value, appIconParams.appLastModifiedGmt)
                        callback.onRequestSuccess(InputStreamResult(inputStream))
                    }
                }
        )
    }

    override fun cancelExecutingRequests() {
        // Clearing the keys lets the same icons be requested again.
        coroutineScope.cancel()
        downloadingAppIconsId.clear()
    }

}
