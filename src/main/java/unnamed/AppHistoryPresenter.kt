/*
 * Loads the selected kid device's recent running apps through the apps handler and keeps them in
 * the shared repository list. It also drives the view's list, header and subtitle from that list.
 * onStart registers for icon replies and requests the first page, and onStop cancels requests,
 * unregisters and resets the view. A first page goes through applyAppList without delta, which may
 * lift a running first entry into the header, while later pages are appended with delta. Icon
 * replies are sent to the header or to list rows by their requested size, and the time-limit
 * actions fetch a limit before navigating through the router.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.DateFormat
import android.view.View
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManager
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo
import com.fenvarex.appdetox.dinnertimeplus.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

class AppHistoryPresenter(private val view: RecentRunningAppsView?,
                          private val router: DeviceHistoryNavigator) :
    BasePresenter(view),
    TimeLimitPickerActions, GetAppIconObserver {

    /**
     * The list lives in this repository rather than in the presenter, so onStart can render
     * entries it already holds before the new request returns.
     */
    private val kidAppsRepository = ControlAppRepositoryEntry.INSTANCE.kidAppsRepository
    private val kidAppsIconsHandler: KidAppsIconsHandler = KidAppsIconsHandlerImpl()
    private val kidAppsHandler: KidAppsHandler = KidAppsHandlerImpl()

    /**
     * applyAppIcon tells header replies from row replies only by comparing imgSize with
     * runningAppIconSize, so list requests must use this size and header requests the other one.
     */
    private val recentRunningAppIconSize by lazy {
        context.resources.getDimensionPixelSize(R.dimen.history_item_app_icon_size)
    }
    private val runningAppIconSize by lazy {
        context.resources.getDimensionPixelSize(R.dimen.history_header_app_icon_size)
    }

    /**
     * -1 means no running app sits in the header. selectCurrentApp sets it, and saveTimeLimit
     * skips the fetch while it is -1.
     */
    private var pendingApplicationId = -1L

    /**
     * Read from the repository on every access, so it can be null or a different device between
     * calls.
     */
    private val selectedKidDevice: ConsolidatedDevice?
        get() = ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.selectedKidDevice

    private var recentRunningApps: MutableList<RecentRunningAppInfo>
        get() = kidAppsRepository.recentRunningAppsInfo
        set(recentRunningAppsInfo) {
            kidAppsRepository.recentRunningAppsInfo = recentRunningAppsInfo
        }

    /**
     * The title falls back to an empty description when no kid device is selected.
     */
    override fun loadData() {
        view?.apply {
            showTitle(
                getFormattedString(R.string.activity_history,
                    selectedKidDevice?.description ?: ""))
            showProgress()
        }
    }

    /**
     * Registration comes before the load so that a header icon requested while the first page is
     * applied reaches onLoadingAppIconSucceed or onLoadingAppIconFailed.
     */
    override fun onStart() {
        super.onStart()

        kidAppsIconsHandler.registerGetAppIconObserver(this)
        loadRecentRunningApps(clearList = false)
    }

    /**
     * Pending list and time-limit requests are cancelled before unregistering, and clearView then
     * hides any progress and the subtitle left from them.
     */
    override fun onStop() {
        kidAppsHandler.cancelExecutingRequests()
        kidAppsIconsHandler.removeGetAppIconObserver(this)
        clearView()

        super.onStop()
    }

    /**
     * Clearing the shared list means the next onStart shows the loading progress instead of old
     * entries.
     */
    override fun onDestroy() {
        recentRunningApps.clear()
        router.finishActivity()
    }

    /**
     * With clearList true the cached entries are not redrawn, and the current list stays until the
     * new first page replaces it.
     */
    override fun showWeekendPicker() {
        kidAppsHandler.cancelExecutingRequests()

        loadRecentRunningApps(clearList = true)
    }

    /**
     * Paging is offered only to users with pro reports, and loadNextPage applies its own limits on
     * top.
     */
    override fun showWeekdaysPicker() {
        if (isProReportAllowed()) {
            loadNextPage()
        }
    }

    override fun setWeekdaysLimitId(appId: Long) {
        loadTimeLimit(appId)
    }

    override fun saveTimeLimit() {
        if (pendingApplicationId != -1L) {
            loadTimeLimit(pendingApplicationId)
        }
    }

    /**
     * A loaded time limit here only opens the upgrade screen through the router.
     */
    override fun onTimeLimitsLoaded() {
        router.openUpgrade()
    }

    /**
     * The icon is requested at the list-row size, so the reply is applied to every row of that
     * application rather than to the header.
     */
    override fun setWeekendLimitId(appId: Long) {
        val params = AppIconParameters().apply {
            imgSize = recentRunningAppIconSize
            this.applicationId = appId
        }

        kidAppsIconsHandler.getAppIconBitmap(params)
    }

    /**
     * With clearList false, an empty cache shows progress and a filled cache is rendered at once.
     * With no selected device no request is sent, so that progress stays up until onStop calls
     * clearView.
     */
    private fun loadRecentRunningApps(clearList: Boolean) {
        if (!clearList && recentRunningApps.isEmpty()) {
            showProgress(getString(R.string.load_activity))
        } else if (!clearList && recentRunningApps.isNotEmpty()) {
            view?.setSubtitle(View.VISIBLE)
            applyAppList(recentRunningApps, delta = false)
        }

        val deviceId = selectedKidDevice?.deviceId
        deviceId?.let {
            // -1 requests the first page. loadNextPage instead passes the record ID at the view's
            // last visible position.
            kidAppsHandler.getRecentRunningAppsInfo(it, -1, object : RequestCallback<List<RecentRunningAppInfo>>() {
                override fun onRequestSuccess(result: List<RecentRunningAppInfo>) {
                    handleResult(result as List<RecentRunningAppInfo>)
                }

                override fun onRequestFailure(error: Throwable) {
                    // On failure the cached list is kept and only progress and subtitle are reset.
                    clearView()
                }

                private fun handleResult(result: List<RecentRunningAppInfo>) {
                    applyAppList(result.toMutableList(), delta = false)
                    clearView()
                }
            })
        }
    }

    /**
     * Only view state is reset here; the list data is left as it is.
     */
    private fun clearView() {
        hideProgress()
        view?.refreshList()
        view?.setSubtitle(View.GONE)
    }

    /**
     * The record ID at the last visible row serves as the paging cursor. For example, with 25
     * entries, first visible 15 and 10 visible rows, 15 + 10 ≥ 25 and 25 < 30, so a request is
     * sent. A position outside the list gives a null record ID and no request.
     */
    private fun loadNextPage() {
        if (!isPageFull() && hasMorePages()) {
            val deviceId = selectedKidDevice?.deviceId
            val currentPosition = view?.lastVisiblePosition ?: 0
            deviceId?.let { kidDeviceId ->
                val recordId = getRecordIdAt(currentPosition)
                recordId?.let {
                    view?.setSubtitle(View.VISIBLE)
                    kidAppsHandler.getRecentRunningAppsInfo(kidDeviceId, it, object : RequestCallback<List<RecentRunningAppInfo>>() {
                        override fun onRequestSuccess(result: List<RecentRunningAppInfo>) {
                            handleResult(result as List<RecentRunningAppInfo>)
                        }

                        override fun onRequestFailure(error: Throwable) {
                            // A failed page leaves the list untouched and only hides the loading
                            // subtitle.
                            view?.setSubtitle(View.GONE)
                        }

                        private fun handleResult(result: List<RecentRunningAppInfo>) {
                            applyAppList(result.toMutableList(), delta = true)
                            view?.setSubtitle(View.GONE)
                        }
                    })
                }
            }
        }
    }

    // Pro reports hold up to 30 entries, others up to 20
    private fun isPageFull() = if (isProReportAllowed()) {
        !(recentRunningApps.size < 30)
    } else {
        !(recentRunningApps.size < 20)
    }

    private fun hasMorePages() = with(view) {
        val position = this?.firstVisiblePosition ?: 0
        val pages = this?.visibleRowCount ?: 0
        // True once the first visible row plus the visible rows reach the list size. With no view,
        // both are 0, so this holds only for an empty list.
        position >= 0 && position + pages >= recentRunningApps.size
    }

    /**
     * Duration texts are filled in before branching, so appended pages are formatted too. In the
     * first-page branch selectCurrentApp may remove the running entry before the trim, so the
     * header app does not count toward the limit.
     */
    private fun applyAppList(appList: MutableList<RecentRunningAppInfo>, delta: Boolean) {
        updateDurations(appList)

        if (!delta) {
            selectCurrentApp(appList)
            recentRunningApps = trimToPageSize(appList)

            view?.run {
                // An empty result hides the icon and shows the indicator instead of the list.
                if (recentRunningApps.isEmpty()) {
                    setIconResource(View.GONE)
                    setIndicatorResource(View.VISIBLE)
                } else {
                    setIconResource(View.VISIBLE)
                    setIndicatorResource(View.GONE)
                    showRecentApps(recentRunningApps)
                }
            }
        } else {
            recentRunningApps.addAll(appList)
            // After appending a page, the trim discards the oldest entries if the combined list
            // goes over the limit.
            recentRunningApps = trimToPageSize(recentRunningApps)

            view?.showRecentApps(recentRunningApps)
        }
    }

    /**
     * Each entry is changed in place, so the same objects end up in the shared repository list.
     */
    private fun updateDurations(appList: List<RecentRunningAppInfo>) {
        for (app in appList) {
            app.correctRecentRunningAppDuration = formatDurationText(app)
        }
    }

    /**
     * The header size makes the reply match runningAppIconSize in applyAppIcon.
     */
    private fun loadHeaderIcon(appInfo: RecentRunningAppInfo) {
        val appIconSize = context.resources.getDimensionPixelSize(R.dimen.history_header_app_icon_size)
        val params = AppIconParameters(appInfo.applicationId, appIconSize)

        kidAppsIconsHandler.getAppIconBitmap(params)
    }

    override fun onLoadingAppIconSucceed(loadingAppIconEntry: AppIconInfo) {
        applyAppIcon(loadingAppIconEntry.appIconParams, loadingAppIconEntry.appIconBitmap)
    }

    override fun onLoadingAppIconFailed(loadingAppIconEntry: AppIconInfo, error: Throwable) {
        // On failure the default app drawable is decoded and used; if decoding yields null,
        // applyAppIcon sets nothing.
        applyAppIcon(loadingAppIconEntry.appIconParams, BitmapFactory.decodeResource(context.resources, R.drawable.core_default_app))
    }

    private fun applyAppIcon(appIconParams: AppIconParameters, iconBitmap: Bitmap?) {
        iconBitmap?.let {
            if (appIconParams.imgSize == runningAppIconSize) {
                view?.setAppIcon(it)
            } else {
                applyIconToAppId(appIconParams.applicationId, it)
            }
        }
    }

    /**
     * Only the first entry is checked. It moves to the header only if it is running and the device
     * reports online; otherwise any header is hidden and the pending ID reset.
     */
    private fun selectCurrentApp(appList: MutableList<RecentRunningAppInfo>) {
        val app = appList.getOrNull(0)

        if (app != null && isAppRunning(app) &&
            selectedKidDevice?.isDeviceOnline() == true) {
            pendingApplicationId = app.applicationId
            // Removing the entry from appList keeps the running app out of the list rows below the
            // header.
            appList.remove(app)

            loadHeaderIcon(app)
            showCurrentAppInfo(app)
        } else {
            pendingApplicationId = -1L
            view?.setTitle(View.GONE)
        }
    }

    private fun showCurrentAppInfo(app: RecentRunningAppInfo) {
        view?.let {
            it.setTitle(View.VISIBLE)
            it.setTitleText(app.displayName ?: "")
            // The subtitle shows the running app's duration, and the title its display name or an
            // empty string.
            it.setSubtitleText(getFormattedString(R.string.lbl_current_running_app_duration,
                DateFormatUtils.formatDuration(app.durationMinutes)))
        }
    }

    /**
     * A fetched limit is stored as the current selected app in the repository before the family
     * pack upgrade opens. A failure shows the error message and finishes.
     */
    private fun loadTimeLimit(appId: Long) {
        val kidDevice = selectedKidDevice

        kidDevice?.let {
            showProgress(getString(R.string.load_default))

            kidAppsHandler.getTimeLimitForApp(it.deviceId, appId, object : RequestCallback<Int>() {
                override fun onRequestSuccess(app: Int) {
                    handleTimeLimit((app as Number).toInt())
                }

                override fun onRequestFailure(error: Throwable) {
                    showErrorAndFinish(error.message)
                }

                private fun handleTimeLimit(maxTimeAllowed: Int) {
                    // The name is looked up in the current list, and it is empty when no entry has
                    // this application ID.
                    val displayName = getDisplayNameByAppId(appId)
                    val entity = TimedBreakEntry(appId, displayName, maxTimeAllowed)

                    kidAppsRepository.setCurrentSelectedAppInfo(entity)
                    hideProgress()
                    router.openFamilyPackUpgrade()
                }
            })
        }
    }

    private fun trimToPageSize(appList: MutableList<RecentRunningAppInfo>): MutableList<RecentRunningAppInfo> {
        // The limit follows the pro status at the moment of the call, the same check isPageFull
        // uses.
        val itemsTrimmed = if (isProReportAllowed()) {
            if (appList.size > 30)
                appList.size - 30
            else
                0
        } else {
            if (appList.size > 20)
                appList.size - 20
            else
                0
        }

        // The list is newest first, so the trim drops from the end, keeping the first 30 (pro) or
        // 20 entries. For example, 35 entries with pro gives 5 dropped and 30 kept. A trim returns
        // a new list; otherwise the same instance is returned.
        return if (itemsTrimmed > 0) appList.dropLast(itemsTrimmed).toMutableList() else appList
    }

    /**
     * Returns null for any index outside the list, including negative ones.
     */
    private fun getRecordIdAt(index: Int): Long? = recentRunningApps.getOrNull(index)?.recordId

    /**
     * Returns the first matching entry's name, or an empty string when none match or the name is
     * null.
     */
    private fun getDisplayNameByAppId(appId: Long): String {
        for (app in recentRunningApps) {
            if (app.applicationId == appId)
                return app.displayName ?: ""
        }

        return ""
    }

    /**
     * One application can appear in several records, so every matching row gets the icon; rows
     * without a holder in the view are skipped.
     */
    private fun applyIconToAppId(appId: Long, iconBitmap: Bitmap) {
        for (recordId in getRecordIdsForApp(appId)) {
            val holder = view?.findViewHolder(recordId)
            holder?.setAppIcon(iconBitmap)
        }
    }

    private fun getRecordIdsForApp(appId: Long): List<Long> {
        val recordIds = ArrayList<Long>()

        for (app in recentRunningApps) {
            if (app.applicationId == appId) {
                recordIds.add(app.recordId)
            }
        }

        return recordIds
    }

    private fun formatDurationText(app: RecentRunningAppInfo): String {
        return getFormattedString(R.string.lbl_recent_running_app_duration,
            formatStartTime(app),
            DateFormatUtils.formatDuration(app.durationMinutes))
    }

    /**
     * The start time is held in a UTC calendar and shifted by the device zone's offset at that
     * instant, so its fields read the kid device's local clock. For example, 12:00 UTC on a device
     * at +2 hours reads 14:00. The formatters below are set to UTC so they print those shifted
     * fields unchanged. An unknown zone ID resolves to GMT with offset 0.
     */
    private fun formatStartTime(app: RecentRunningAppInfo): String {
        val selectedDevice = ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.selectedKidDevice
        val now = Calendar.getInstance()
        val nowYear = now.get(Calendar.YEAR)
        val nowDayOfYear = now.get(Calendar.DAY_OF_YEAR)
        val startTime = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"))
        startTime.timeInMillis = app.startTimeGmt

        // Shift the UTC start time into the kid device's local time
        val offset = TimeZone.getTimeZone(selectedDevice?.deviceTimeZone).getOffset(app.startTimeGmt)
        startTime.add(Calendar.MILLISECOND, offset)

        // Compares the phone's current year and day with the device-local start date, so entries
        // near midnight can fall on different days on the two devices.
        val today = nowYear == startTime.get(Calendar.YEAR) &&
            nowDayOfYear == startTime.get(Calendar.DAY_OF_YEAR)

        // Android's time format follows the phone's 12 or 24 hour setting.
        val formatter = DateFormat.getTimeFormat(DinnerTimePlusApplication.getContext())
        formatter.timeZone = TimeZone.getTimeZone("Etc/UTC")

        // Produces the time followed by either the today label in parentheses or an abbreviated
        // month and two-digit day.
        return formatter.format(startTime.time) +
            if (today)
                " (${getString(R.string.lbl_history_today_time)})"
            else
                " " + SimpleDateFormat("MMM dd").apply { timeZone = TimeZone.getTimeZone("Etc/UTC") }.format(startTime.time)
    }

    private fun isAppRunning(app: RecentRunningAppInfo) = app.isRunning

    private fun isProReportAllowed(): Boolean {
        // A new manager is created on every call and reads the saved user, giving false when there
        // is none; results can change between calls in one operation.
        val userDataManager: UserDataManager = UserDataManagerImpl()
        return userDataManager.savedUser?.isProReportAllowed ?: false
    }

    companion object {
    }
}
