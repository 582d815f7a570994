/*
 * Drives the screen that lists connected kid devices and routes each user action on it to a
 * navigation target or a device request. onStart stops at the privacy-policy check when it is
 * unconfirmed; otherwise it registers this presenter for icon results, loads devices and runs
 * version checks, and onStop undoes the registration, cancels in-flight requests and drops pending
 * delayed refreshes. Loaded devices are read back from the shared repository and pushed one by one
 * through refreshDevice into three sub-presenters that share the same view. Most action handlers
 * first store the chosen device as the repository's selected device, so the opened screen and
 * later callbacks read it from there. App icons are requested asynchronously and come back through
 * the observer callbacks, where the requested pixel size picks the icon slot.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device
import com.fenvarex.appdetox.dinnertime.control.logic.model.AppVersionController
import com.fenvarex.appdetox.dinnertime.control.logic.model.AppVersionControllerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.DTCoroutineExceptionHandler
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.ValidateAppVersionResult
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.BlockDeviceCommand
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * view is nullable, so every UI update below goes through ?. and is skipped when no view is
 * attached.
 */
class MainPresenterImpl(
    private val view: KidDevicesView?,
    private val navigationRouter: MainNavigator
) : BasePresenter(view), KidAppTimeLimitView, GetAppIconObserver {

    private val kidDevicesHandler: KidDevicesHandler = KidDevicesHandlerImpl()
    private val kidAppsIconsHandler: KidAppsIconsHandler = KidAppsIconsHandlerImpl()
    private val kidAppsHandler: KidAppsHandler = KidAppsHandlerImpl()

    /**
     * Lazy, so preferences are created only on the first onStart check.
     */
    private val sharedPrefsManager: AppPreferences2 by lazy { AppPreferences2() }

    /**
     * All three sub-presenters receive the same view, so their updates land on the screen this
     * presenter drives.
     */
    private val restrictionsHandler: KidDeviceRootCallbacks = KidDeviceRootUpdater(view)
    private val breakStateHandler: KidBreaksPresenter = KidBreaksPresenterImpl(view)
    private val deviceStatusHandler: DeviceListView = KidDeviceMonitorPresenter(view)

    /**
     * The pixel size also marks which slot an icon belongs to: displayAppIcon compares a loaded
     * icon's size against this value to choose the secondary rather than the main monitor icon.
     */
    private val lastRanAppIconSize: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.report_app_icon_size)
    }

    private val runningAppIconSize: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.device_status_app_icon_size)
    }

    private val notificationHandler: NotificationHandler by lazy {
        NotificationHandler()
    }

    /**
     * Created on first use, and bound to the looper of the thread that first touches it.
     */
    private val delayedUpdateHandler: Handler by lazy { Handler() }
    /**
     * Device of the refresh currently waiting on delayedUpdateHandler. It is cleared only when the
     * runnable fires, not in onStop, so onStart can re-post a refresh that a stop cancelled.
     */
    private var delayedUpdateDevice: ConsolidatedDevice? = null

    // / MAIN PRESENTER IMPLEMENTATION

    override fun loadData() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.CONTROL_APP_MODE_SELECTED)
    }

    override fun onStart() {
        super.onStart()

        // Returning here skips observer registration, device loading and version checks until the
        // policy is confirmed.
        if (!sharedPrefsManager.privacyPolicyConfirmed) {
            navigationRouter.openPrivacyPolicy()
            return
        }

        // Registered before loading, so icons requested during the device refresh are delivered to
        // this presenter.
        kidAppsIconsHandler.registerGetAppIconObserver(this)
        loadKidDevices()
        // Re-posts a delayed refresh interrupted by a previous onStop; a null device posts
        // nothing.
        scheduleDelayedUpdate(delayedUpdateDevice)

        val versionHandler: AppVersionController = AppVersionControllerImpl()

        // The two version checks are independent, so both screens can open during a single start.
        if (versionHandler.isNeedToShowAppRateDialog()) {
            navigationRouter.openLicenses()
        }

        if (versionHandler.isCurrentVersionCodeDiffersFromSaved()) {
            navigationRouter.openSupport()
        }

        // Runs asynchronously. A null result or any action other than WARNING or ABORT does
        // nothing, and only ABORT passes true to the confirmation screen.
        versionHandler.checkAppVersion(object : RequestCallback<ValidateAppVersionResult?>() {
            override fun onRequestSuccess(result: ValidateAppVersionResult?) {
                super.onRequestSuccess(result)
                if (result != null) {
                    when (result.action) {
                        ValidateAppVersionResult.Action.WARNING -> navigationRouter.openConfirmation(
                            false, result.message
                        )
                        ValidateAppVersionResult.Action.ABORT -> navigationRouter.openConfirmation(
                            true, result.message
                        )
                        else -> {
                        }
                    }
                }
            }
        })
    }

    override fun onStop() {
        hideProgress()
        stopRefreshAnimation()
        // Requests are cancelled and the observer removed so late responses do not update a
        // stopped screen.
        kidDevicesHandler.cancelExecutingRequests()
        kidAppsIconsHandler.removeGetAppIconObserver(this)
        kidAppsIconsHandler.cancelExecutingRequests()
        // A null token removes every pending runnable on this handler, including scheduled device
        // refreshes; delayedUpdateDevice is kept for the next onStart.
        delayedUpdateHandler.removeCallbacksAndMessages(null)

        super.onStop()
    }

    /**
     * Set by the first back press and reset by a posted runnable.
     */
    private var exitPending = false

    override fun onBack() {
        // A second call within two seconds of the first one finishes the activity.
        if (exitPending) {
            navigationRouter.finishActivity()
            return
        }

        exitPending = true
        showToast(getString(R.string.lbl_exit))

        // Uses its own Handler rather than delayedUpdateHandler, so onStop does not cancel this
        // reset.
        Handler().postDelayed({
            exitPending = false
        }, 2000L)
    }

    /**
     * Refreshes root description and icon for one device; an id that resolves to null does
     * nothing.
     */
    override fun showAppDetails(kidDeviceId: Long) {
        val deviceInstance = kidDevicesHandler.getKidDeviceById(kidDeviceId)
        if (deviceInstance != null) {
            restrictionsHandler.showRootDescription(deviceInstance)
            restrictionsHandler.showRootIcon(deviceInstance)
        }
    }

    /**
     * Re-reads break states and duration for the device and pushes them to breakStateHandler.
     */
    override fun showAppLockDialog(kidDeviceId: Long) {
        val deviceInstance = kidDevicesHandler.getKidDeviceById(kidDeviceId)
        if (deviceInstance != null) {
            updateBreakState(deviceInstance)
        }
    }

    override fun showAppRestriction(kidDeviceId: Long) {
        val deviceInstance = kidDevicesHandler.getKidDeviceById(kidDeviceId)
        if (deviceInstance != null) {
            updateDeviceStatus(deviceInstance)
        }
    }

    override fun onAddKidClicked() {
        navigationRouter.openLinkKidDialog()
    }

    /**
     * Reloads devices, then opens the permission guide only if the user data manager says the
     * tutorial is still needed.
     */
    override fun showEmptyAppList() {
        loadKidDevices()

        val handler: UserDataManager = UserDataManagerImpl()
        if (handler.isNeedToShowTutorial()) {
            navigationRouter.openPermissionGuide()
        }
    }

    override fun hideEmptyAppList() = navigationRouter.openNotifications()

    override fun refreshAppList() = navigationRouter.openSettings()

    /**
     * silent = true keeps loadKidDevices from opening the pending-notification screen; icon and
     * count still update.
     */
    override fun showTimeLimitPicker() = loadKidDevices(silent = true)

    override fun showTimeLimit(minutes: Int) {
        view?.setColor(minutes)
    }

    /**
     * Applies the same value to every connected device; an empty list changes nothing.
     * showAppTimeLimit passes 1 and hideAppTimeLimit passes 0.
     */
    override fun setTimeLimitMinutes(minutes: Int) {
        for (device in getConnectedDevices())
            restrictionsHandler.setRootStyle(device.deviceId, minutes)
    }

    /**
     * The selection is stored first because the dialog reads the selected device from the
     * repository.
     */
    override fun showAppUsage(kidDeviceId: Long) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))
        navigationRouter.openDescriptionDialog()
    }

    /**
     * Only the description is refreshed here, not the root icon.
     */
    override fun hideTimeLimitPicker() {
        val selectedDevice = getSelectedDeviceInstance()
        if (selectedDevice != null) {
            restrictionsHandler.showRootDescription(selectedDevice)
        }
    }

    /**
     * With the break already on, the schedule screen opens; otherwise the details screen opens.
     */
    override fun hideAppDetails(kidDeviceId: Long) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))

        val selectedDevice = getSelectedDeviceInstance()
        if (selectedDevice != null) {
            if (!breakStateHandler.isBreakOn(selectedDevice.deviceId)) {
                navigationRouter.openBreakDetails(Device.BreakType.DINNER_TIME)
            } else {
                navigationRouter.openBreakSchedule(Device.BreakType.DINNER_TIME)
            }
        }
    }

    override fun showAppUsageChart(kidDeviceId: Long) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))

        // Read after the selection is set, so the duration belongs to the device just chosen, or
        // is looked up with null when the id is unknown.
        val breakDuration = kidDevicesHandler.getDinnerTimeDuration(getSelectedDeviceInstance())

        navigationRouter.openKidScreen(breakDuration)
    }

    /**
     * Updates the shown minutes immediately. If the break is active, the command is sent and the
     * duration saved only on success. On failure updateBreakState re-reads the saved duration, so
     * the display falls back: with 20 saved and 30 chosen, success shows 30 and failure shows 20
     * again. With the break off, the value is simply saved.
     */
    override fun setTimeLimitHours(minutes: Int) {
        // The message is looked up before the null check, so it is also fetched when no device is
        // selected.
        val breakMessage = kidDevicesHandler.getSavedDinnerTimeMessage(getSelectedDeviceInstance())
        val selectedDevice = getSelectedDeviceInstance()

        if (selectedDevice != null) {
            breakStateHandler.updateBreakMinutes(selectedDevice.deviceId, minutes)

            if (breakStateHandler.isBreakOn(selectedDevice.deviceId)) {
                val command = BlockDeviceCommand(
                    selectedDevice.deviceId,
                    Device.BreakType.DINNER_TIME,
                    minutes,
                    breakMessage
                )

                kidDevicesHandler.sendDeviceCommand(
                    selectedDevice.deviceId,
                    command,
                    object : RequestCallback<VoidResult>() {
                        override fun onRequestSuccess(result: VoidResult) {
                            // Saved before updateBreakState so the refresh reads the new duration.
                            kidDevicesHandler.saveDinnerTimeDuration(
                                selectedDevice,
                                minutes
                            )

                            updateBreakState(selectedDevice)
                        }

                        override fun onRequestFailure(exception: Throwable) {
                            super.onRequestFailure(exception)

                            updateBreakState(selectedDevice)

                            showToast(getString(R.string.err_etc))
                        }
                    }
                )
            } else {
                kidDevicesHandler.saveDinnerTimeDuration(getSelectedDeviceInstance(), minutes)
            }
        }
    }

    /**
     * Unlike the dinner-time variant, this decides by isBreakPending rather than isBreakOn.
     */
    override fun showAppRemoved(kidDeviceId: Long) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))

        val selectedDevice = getSelectedDeviceInstance()
        if (selectedDevice != null) {
            if (!breakStateHandler.isBreakPending(selectedDevice.deviceId)) {
                navigationRouter.openBreakDetails(Device.BreakType.TAKE_A_BREAK)
            } else {
                navigationRouter.openBreakSchedule(Device.BreakType.TAKE_A_BREAK)
            }
        }
    }

    override fun showAppAllowedState(kidDeviceId: Long) {
        // The analytics event is logged before the id is resolved, so it is recorded even for an
        // unknown device.
        AnalyticsLogger.logEvent(getString(R.string.flurry_evt_scheduled_time))
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))

        navigationRouter.openScheduledBreaks()
    }

    /**
     * Like hideAppList, this only schedules a refresh of the selected device five seconds later.
     */
    override fun showAppList() {
        scheduleDelayedUpdate(getSelectedDeviceInstance())
    }

    override fun showAppTimeLimit(kidDeviceId: Long) {
        setTimeLimitMinutes(1)
    }

    override fun hideAppTimeLimit(kidDeviceId: Long) {
        setTimeLimitMinutes(0)
    }

    override fun hideAppList() {
        scheduleDelayedUpdate(getSelectedDeviceInstance())
    }

    /**
     * The following four handlers navigate only when the id resolves to a device.
     */
    override fun hideAppRestriction(kidDeviceId: Long) = runIfDeviceSelected(kidDeviceId) {
        navigationRouter.openDeviceHistory()
    }

    override fun showAppIcon(kidDeviceId: Long) = runIfDeviceSelected(kidDeviceId) {
        navigationRouter.openTimeLimit()
    }

    override fun showAppLabel(kidDeviceId: Long) = runIfDeviceSelected(kidDeviceId) {
        navigationRouter.openKidApps()
    }

    override fun refreshAppItem(kidDeviceId: Long) = runIfDeviceSelected(kidDeviceId) {
        navigationRouter.openKidReport()
    }

    /**
     * Opens feedback even when the id does not resolve.
     */
    override fun removeAppItem(kidDeviceId: Long) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))

        navigationRouter.openFeedback()
    }

    override fun onLoadingAppIconFailed(appIconInfo: AppIconInfo, exception: Throwable) {
        // On failure the bundled default icon goes through the same display path as a loaded one.
        val iconBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.core_default_app
        )

        displayAppIcon(appIconInfo.appIconParams, appIconInfo.kidDeviceId, iconBitmap)
    }

    override fun onLoadingAppIconSucceed(appIconInfo: AppIconInfo) {
        displayAppIcon(appIconInfo.appIconParams, appIconInfo.kidDeviceId, appIconInfo.appIconBitmap)
    }

    // / HELPER METHODS

    private fun getConnectedDevices(): List<ConsolidatedDevice> {
        // The repository is a process-wide singleton, so the device list and selection are shared
        // with other screens.
        return ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.connectedKidDevices
    }

    private fun setSelectedDevice(device: ConsolidatedDevice?) {
        ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.setSelectedKidDevice(device)
    }

    private fun getSelectedDeviceInstance(): ConsolidatedDevice? {
        return ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.selectedKidDevice
    }

    /**
     * The selection is overwritten even when the lookup yields null, which clears any previous
     * selection before the check.
     */
    private fun runIfDeviceSelected(kidDeviceId: Long, action: () -> Unit) {
        setSelectedDevice(kidDevicesHandler.getKidDeviceById(kidDeviceId))
        if (getSelectedDeviceInstance() != null) {
            action.invoke()
        }
    }

    /**
     * Fire-and-forget on the IO dispatcher in GlobalScope: onStop does not cancel it, and
     * exceptions are only printed.
     */
    private fun validateNotValidatePurchasesIfNeedAsync() {
        val exceptionHandler = DTCoroutineExceptionHandler { exception ->
            exception.printStackTrace()
        }

        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            ControlAppModelEntry.INSTANCE.networkService
                .billingService
                .validateNotValidatedPurchasesIfNeed()
        }
    }

    private fun loadKidDevices(silent: Boolean = false) {
        // The blocking progress message appears only when nothing is cached yet; the refresh
        // animation runs on every load.
        if (getConnectedDevices().isEmpty()) {
            showProgress(getString(R.string.load_default))
        }

        startRefreshAnimation()

        kidDevicesHandler.updateInfoAboutKidDevices(object : RequestCallback<VoidResult>() {
            override fun onRequestSuccess(result: VoidResult) {
                // Every success step, including stopping the animation and hiding progress, sits
                // inside view?.let and runs only while a view is attached.
                view?.let {
                    val connectedDevices = getConnectedDevices()

                    it.showDevices(connectedDevices)
                    // The two visibilities are opposite: with devices the info view shows and the
                    // count hides; with none, the reverse.
                    it.showInfoRes(if (connectedDevices.isNotEmpty()) View.VISIBLE else View.GONE)
                    it.setCount(if (connectedDevices.isNotEmpty()) View.GONE else View.VISIBLE)

                    updateDevicePager()

                    for (device in connectedDevices) {
                        refreshDevice(device)
                    }

                    if (ControlAppModelEntry.INSTANCE.authDataManager.isNeedAddEmailCredentials) {
                        navigationRouter.openFamilyPackUpgrade()
                    }

                    // Sends a separate state request for each device currently OFFLINE.
                    updateOfflineDevices()
                    updateNotificationIcon(silent)

                    stopRefreshAnimation()
                    hideProgress()

                    validateNotValidatePurchasesIfNeedAsync()
                }
            }

            override fun onRequestFailure(exception: Throwable) {
                super.onRequestFailure(exception)

                updateNotificationIcon(silent)

                stopRefreshAnimation()
                hideProgress()
            }
        })
    }

    private fun startRefreshAnimation() {
        // A new full-turn spin animation is built on each call.
        val refreshAnimation = RotateAnimationHelper.createSpinAnimation(
            context,
            0.0f,
            360.0f
        )

        view?.run {
            setLoading(false)
            playAnimation(refreshAnimation)
        }
    }

    private fun stopRefreshAnimation() {
        view?.run {
            setLoading(true)
            refresh()
        }
    }

    private fun updateNotificationIcon(silent: Boolean) {
        // With notifications, the icon switches on and the count is shown; opening the
        // pending-notification screen also needs silent to be false.
        if (notificationHandler.hasNotifications()) {
            view?.run {
                setIconRes(R.drawable.ic_notification_on)
                setMaxItems(View.VISIBLE)
                showInfo2(notificationHandler.notificationCount.toString())

                if (!silent && notificationHandler.hasPendingNotifications()) {
                    navigationRouter.openBaiduUpgrade()
                }
            }
        } else {
            view?.run {
                setIconRes(R.drawable.ic_notification_off)
                setMaxItems(View.GONE)
            }
        }
    }

    /**
     * Page indicators appear only for more than one device: three devices give three dots. With
     * zero or one the indicator area becomes INVISIBLE, keeping its layout space.
     */
    private fun updateDevicePager() {
        val deviceCount = getConnectedDevices().size

        view?.run {
            if (deviceCount > 1) {
                dismiss()
                setProgress2(View.VISIBLE)
                setIcons(createPageIndicators(deviceCount))
                setColor(selectedIndex)
            } else {
                setProgress2(View.INVISIBLE)
            }
        }
    }

    private fun createPageIndicators(indicatorsCount: Int): Array<ImageView> = Array(
        indicatorsCount
    ) {
        ImageView(context).apply {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are in pixels: 10 on the left and right of each dot.
            layoutParams.setMargins(10, 0, 10, 0)
            setLayoutParams(layoutParams)
            setImageResource(R.drawable.pages_indicator_dot)
        }
    }

    /**
     * Refreshes one device in a fixed order: root description, root icon, break state, then
     * status, which also starts the time-restriction request.
     */
    private fun refreshDevice(device: ConsolidatedDevice) {
        restrictionsHandler.showRootDescription(device)
        restrictionsHandler.showRootIcon(device)
        updateBreakState(device)
        updateDeviceStatus(device)
    }

    /**
     * Null devices are ignored; states and duration are both read from kidDevicesHandler for the
     * same device.
     */
    private fun updateBreakState(device: ConsolidatedDevice?) {
        if (device != null) {
            val breaksStates = kidDevicesHandler.getKidBreaksStates(device)
            val breakDuration = kidDevicesHandler.getDinnerTimeDuration(device)

            breakStateHandler.updateBreakStates(breaksStates, device.deviceId, breakDuration)
        }
    }

    /**
     * Three cases: online with a running activity shows the monitor and the running app's icon,
     * then checks whether that app is managed. Break enabled while online or on standby shows the
     * break state. Anything else shows the plain state with the last-ran icon at the other size.
     * All non-null devices then request time restrictions.
     */
    private fun updateDeviceStatus(device: ConsolidatedDevice?) {
        if (device == null) return

        if (device.isDeviceOnline() && device.isLastKidDeviceActivityRunning()) {
            deviceStatusHandler.showMonitor(device)

            val lastActivity = device.lastKidDeviceActivity
            if (lastActivity != null) {
                loadAppIcon(lastActivity.applicationId, runningAppIconSize, device.deviceId)
                checkAppNotManaged(device.deviceId, lastActivity.applicationId)
            }
        } else {
            if (device.isDeviceBreakEnabled() && device.isDeviceOnlineOrStandBy()) {
                deviceStatusHandler.updateBreakState(device)
            } else {
                deviceStatusHandler.updateDeviceState(device)

                val lastActivity2 = device.lastKidDeviceActivity
                if (lastActivity2 != null) {
                    loadAppIcon(lastActivity2.applicationId, lastRanAppIconSize, device.deviceId)
                }
            }
        }

        updateTimeRestrictions(device.deviceId)
    }

    /**
     * Only devices in the OFFLINE state trigger a per-device state request.
     */
    private fun updateOfflineDevices() {
        for (device in getConnectedDevices()) {
            if (device.deviceState == Device.DeviceState.OFFLINE) {
                updateDeviceState(device)
            }
        }
    }

    /**
     * On success every connected device is redrawn, not only the one passed in; failure only stops
     * the animation.
     */
    fun updateDeviceState(device: ConsolidatedDevice) {
        startRefreshAnimation()

        kidDevicesHandler.updateDeviceState(device, object : RequestCallback<VoidResult>() {
            override fun onRequestSuccess(result: VoidResult) {
                view?.let {
                    it.showDevices(getConnectedDevices())
                }

                // This loop variable shadows the method's parameter.
                for (device in getConnectedDevices()) {
                    refreshDevice(device)
                }

                stopRefreshAnimation()
            }

            override fun onRequestFailure(exception: Throwable) {
                stopRefreshAnimation()
            }
        })
    }

    /**
     * Returns nothing; the bitmap arrives later through onLoadingAppIconSucceed or
     * onLoadingAppIconFailed.
     */
    private fun loadAppIcon(applicationId: Long, size: Int, kidDeviceId: Long) {
        kidAppsIconsHandler.getAppIconBitmap(
            AppIconParameters(applicationId, size),
            kidDeviceId
        )
    }

    private fun displayAppIcon(
        parameters: AppIconParameters,
        kidDeviceId: Long,
        bitmap: Bitmap?
    ) {
        // A null bitmap is ignored. An icon requested at lastRanAppIconSize, as in the offline
        // branch of updateDeviceStatus, goes to the secondary slot; any other size goes to the
        // main monitor icon.
        if (bitmap != null) {
            if (parameters.imgSize == lastRanAppIconSize) {
                deviceStatusHandler.setMonitorSecondaryIcon(
                    kidDeviceId,
                    parameters.applicationId,
                    bitmap
                )
            } else {
                deviceStatusHandler.setMonitorIcon(
                    kidDeviceId,
                    parameters.applicationId,
                    bitmap
                )
            }
        }
    }

    private fun checkAppNotManaged(deviceId: Long, applicationId: Long) {
        // Hides the running-app monitor when the app is reported as not managed; failures fall to
        // the base callback's handling.
        kidAppsHandler.getAppById(deviceId, applicationId, false, object : RequestCallback<ConsolidatedDeviceApplication>() {
            override fun onRequestSuccess(result: ConsolidatedDeviceApplication) {
                super.onRequestSuccess(result)
                if (result.isNotManaged) {
                    deviceStatusHandler.hideMonitor(deviceId)
                }
            }
        })
    }

    private fun updateTimeRestrictions(deviceId: Long) {
        // The time-limit icon is refreshed only after the restriction update succeeds.
        kidDevicesHandler.updateTimeRestrictions(deviceId, object : RequestCallback<VoidResult>() {
            override fun onRequestSuccess(result: VoidResult) {
                updateTimeLimitIcon(deviceId)
            }
        })
    }

    private fun updateTimeLimitIcon(kidDeviceId: Long) {
        val iconBgRes: Int
        val iconRes: Int

        // Enabled limits get the selected background and icon pair, otherwise the plain pair.
        if (kidDevicesHandler.isLimitTimeForKidDeviceEnabled(kidDeviceId)) {
            iconBgRes = R.drawable.btn_round_sml_selected
            iconRes = R.drawable.ic_monitor_timelimit_selected
        } else {
            iconBgRes = R.drawable.btn_round_sml
            iconRes = R.drawable.ic_monitor_timelimit
        }

        deviceStatusHandler.setMonitorSize(kidDeviceId, iconBgRes, iconRes)
    }

    /**
     * Null devices schedule nothing. Earlier runnables are not removed, so two calls within five
     * seconds give two refreshes, while delayedUpdateDevice keeps only the latest device.
     */
    private fun scheduleDelayedUpdate(device: ConsolidatedDevice?) {
        if (device != null) {
            delayedUpdateDevice = device
            delayedUpdateHandler.postDelayed({
                delayedUpdateDevice = null
                updateDeviceState(device)
            }, 5 * 1000L)
        }
    }

    companion object
}
