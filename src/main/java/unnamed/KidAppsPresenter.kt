/*
 * Shows the apps of the selected kid device in a list, fills in their icons and filters the list
 * by a search query. onStart registers this presenter as the icon observer, shows any apps already
 * stored or else a progress indicator, then hands over to the subclass through onAppsLoaded.
 * onStop undoes this by hiding progress, removing the observer and cancelling icon requests. App
 * data is read from the shared repository singleton on each access. Icon results come back through
 * the observer callbacks and are applied to the view holder whose item id matches the app's
 * applicationId.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo
import com.fenvarex.appdetox.dinnertimeplus.R

import java.util.ArrayList

abstract class KidAppsPresenter(private val view: KidAppsStatesListView?) : BasePresenter(view), AppTimeLimitView, GetAppIconObserver {

    /**
     * If the repository has no app with this id, no request is made and no icon callback follows.
     * The pixel size comes from the app_icon_size dimension so the bitmap is requested at list
     * size.
     */
    override fun loadAppIcon(appId : Long) {
        val app: ConsolidatedDeviceApplication? = ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.getAppById(appId)
        val iconSize: Int = getContext().resources.getDimensionPixelSize(
                R.dimen.app_icon_size)
        if (app != null) {
            val response: AppIconParameters = AppIconParameters(app.applicationId, app.lastModifiedGmt, iconSize)
            kidAppsIconsHandler.getAppIconBitmap(response)
        }
    }

    private val kidAppsIconsHandler: KidAppsIconsHandler = KidAppsIconsHandlerImpl()
    private val kidAppsHandler: KidAppsHandler = KidAppsHandlerImpl()

    /**
     * Read from the repository on every access, so it reflects the latest stored list rather than
     * a snapshot.
     */
    protected val kidAppList: List<ConsolidatedDeviceApplication>
        get() = ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.kidApps

    private fun getSelectedDevice(): ConsolidatedDevice? {
        return ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.selectedKidDevice
    }

    public override fun loadData() {
        setupViews()
    }

    /**
     * Both branches end in onAppsLoaded. An empty list shows the main progress with the loading
     * text. A non-empty list is shown at once, with the smaller additional indicator visible
     * meanwhile.
     */
    public override fun onStart() {
        super.onStart()
        kidAppsIconsHandler.registerGetAppIconObserver(this)
        if (kidAppList.isEmpty()) {
            showProgress(getString(R.string.load_default))
            onAppsLoaded()
        } else {
            showKidApps(kidAppList)
            view?.setAdditionalProgressVisibility(View.VISIBLE)
            onAppsLoaded()
        }
    }

    abstract fun displayApps(kidAppList : List<ConsolidatedDeviceApplication>)

    /**
     * Progress is hidden and icon delivery stopped before super.onStop runs.
     */
    public override fun onStop() {
        hideListProgress()
        kidAppsIconsHandler.removeGetAppIconObserver(this)
        kidAppsIconsHandler.cancelExecutingRequests()
        super.onStop()
    }

    override fun showError(errorMessage : String?) {
        hideListProgress()
        showNotice(errorMessage)
    }

    /**
     * Hides both indicators; used on success, on error and on stop.
     */
    protected fun hideListProgress() {
        view?.setAdditionalProgressVisibility(View.INVISIBLE)
        hideProgress()
    }

    /**
     * With no selected device nothing is requested, and neither method of the callback runs.
     */
    protected open fun requestKidApps(callback: RequestCallback<List<ConsolidatedDeviceApplication>>) {
        val device: ConsolidatedDevice? = getSelectedDevice()
        if (device != null) {
            kidAppsHandler.getAppsForKidDevice(device.deviceId, object: RequestCallback<List<ConsolidatedDeviceApplication>>() {
                // The caller's callback runs before the progress indicators are hidden.
                fun handleResult(result: List<ConsolidatedDeviceApplication>) {
                    callback.onRequestSuccess(result)
                    hideListProgress()
                }
                public override fun onRequestSuccess(`object`: List<ConsolidatedDeviceApplication>) {
                    handleResult(`object`)
                }

                // The caller is told first, then showError hides progress and shows the exception
                // message as a notice.
                public override fun onRequestFailure(exception: Throwable) {
                    callback.onRequestFailure(exception)
                    showError(exception.message)
                }
            })
        }
    }

    /**
     * Falls back to the bundled default app drawable. If decoding returns null, setAppIcon does
     * nothing.
     */
    public override fun onLoadingAppIconFailed(appIconInfo : AppIconInfo, exception : Throwable) {
        val icon: Bitmap? = BitmapFactory.decodeResource(getContext().resources, R.drawable.core_default_app)
        setAppIcon(appIconInfo.appIconParams.applicationId, icon)
    }

    public override fun onLoadingAppIconSucceed(appIconInfo : AppIconInfo) {
        val bmap: Bitmap? = appIconInfo.appIconBitmap
        setAppIcon(appIconInfo.appIconParams.applicationId, bmap)
    }

    /**
     * The icon is dropped unless the bitmap is non-null and the view returns a holder for this id.
     */
    private fun setAppIcon(appId : Long, bmp : Bitmap?) {
        if (bmp != null) {
            val appView: AppViewHolder? = view?.findViewHolderForItemId(appId)
            if (appView != null) {
                appView.setIcon(bmp)
            }
        }
    }

    protected fun showKidApps(kidDeviceApps : List<ConsolidatedDeviceApplication>) {
        displayApps(kidDeviceApps)
        view?.showKidApps(kidDeviceApps)
    }

    abstract fun setupViews()

    public override fun showEmptyState() {
        view?.setEnableAllAppsVisibility(View.GONE)
    }

    /**
     * Restores the full list and shows the enable-all control again, which showEmptyState hides.
     */
    public override fun onSearchCollapsed() {
        val appList: List<ConsolidatedDeviceApplication> = kidAppList
        displayApps(appList)
        view?.setEnableAllAppsVisibility(View.VISIBLE)
    }

    /**
     * A null query leaves the list unchanged. An empty query matches every app with a non-null
     * name, since every string contains "". For example, "tube" matches "YouTube". The filtered
     * list goes only to the view, not to displayApps.
     */
    public override fun showAppName(appName: String?) {
        if (appName != null) {
            val appList: List<ConsolidatedDeviceApplication> = kidAppList
            // Keeps the apps whose display name contains the query, ignoring case
            val filteredApps : MutableList<ConsolidatedDeviceApplication> = ArrayList()
            for(app in appList) {
                val name : String? = app.displayName
                if (name != null) {
                    if (name.contains(appName, true)) {
                        filteredApps.add(app)
                    }
                }
            }
            view?.showKidApps(filteredApps)
        }
    }

    /**
     * Does nothing if the view has no holder for the id.
     */
    protected fun setAppSelected(appId : Long, selected : Boolean) {
        val appView: AppViewHolder? = view?.findViewHolderForItemId(appId)
        if (appView != null)
            appView.setChecked(selected)
    }

    abstract fun onAppsLoaded()
}
