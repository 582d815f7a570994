/*
 * Drives the tabbed app usage report for the selected kid device. onStart registers this presenter
 * for icon loads and sorting-order changes, then loadReports checks purchases, shows progress and
 * asks the apps handler to fetch the usage report. When that request finishes, whether it succeeds
 * or fails, every ReportsView fragment is redrawn from the report cached in the kid apps
 * repository, and its progress indicators are cleared. Each tab turns its today, yesterday or
 * last-week entries into at most ten sorted UsageRecord rows. Icons that arrive later are pushed
 * into the matching rows by application id.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.CombinedActivityReportEntry
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.KidAppsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandler
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons.KidAppsIconsHandlerImpl
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObserver
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable.ReportSortingOrderObserver
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult
import com.fenvarex.appdetox.dinnertimeplus.R

import java.util.ArrayList

/**
 * Acts as its own view and observer. The observers registered in onStart are removed in onStop in
 * the same pairs.
 */
class KidAppsReportPresenter(
    private val view: ReportsTabsView?,
    private val navigationRouter: ChildNavigator
) : BasePresenter(view), UsageReportView, GetAppIconObserver,
    ReportSortingOrderObserver {

    /**
     * Read once, when the presenter is built. If it is null, loadReports sends no request and the
     * title uses an empty description.
     */
    private val device: ConsolidatedDevice? =
        ControlAppRepositoryEntry.INSTANCE.connectedKidDevicesRepository.selectedKidDevice

    /**
     * Re-read from the repository on every access, and null while no report is cached. Callers
     * treat null differently: updateTab falls back to USAGE_COUNT, and refreshTitle shows the
     * open-frequency title.
     */
    private val reportSortingOrder: LimitType?
        get() {
            val kidAppsUsageReport = ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.usageReportForSelectedKidDevice
            return kidAppsUsageReport?.reportSortingOrder
        }

    private val iconsHandler: KidAppsIconsHandler = KidAppsIconsHandlerImpl()
    private val appsHandler: KidAppsHandler = KidAppsHandlerImpl()

    override fun loadData() {
        view?.apply {
            showProgress()
            // With no selected device, the formatted title gets an empty string in place of the
            // description.
            showTitle(getFormattedString(R.string.activity_report_title, device?.description ?: ""))
        }
    }

    override fun onStart() {
        super.onStart()
        iconsHandler.registerGetAppIconObserver(this)
        ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.registerReportSortingObserver(this)
        // Uses a non-pull load, so a progress indicator is shown before the request.
        loadReports(false)
    }

    override fun onStop() {
        // Progress is hidden and pending report requests are cancelled before the observers are
        // removed.
        hideProgress()
        appsHandler.cancelExecutingRequests()
        iconsHandler.removeGetAppIconObserver(this)
        ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.removeReportSortingObserver(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Drops the cached report. After this, the refresh methods find no report and leave the
        // tabs untouched.
        ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.clearCachedData()
        navigationRouter.finishActivity()
    }

    override fun showDateRange(reportType: ReportType?) {
        // A null report type is ignored. Otherwise only the tab whose reportType matches is
        // redrawn.
        reportType?.let { refreshTabFor(it) }
    }

    override fun loadAppIcon(appId: Long) {
        // The icon size is the dimension resource converted to pixels. The bitmap arrives later
        // through onLoadingAppIconSucceed or onLoadingAppIconFailed.
        val appIconSize = context.resources.getDimensionPixelSize(R.dimen.report_app_icon_size)
        val kidAppIconParams = AppIconParameters(appId, appIconSize)
        iconsHandler.getAppIconBitmap(kidAppIconParams)
    }

    override fun showProgress() {
        hideProgress()
        // Hides any progress and reloads as a pull refresh, so loadReports shows no extra
        // indicator of its own.
        loadReports(true)
    }

    override fun refreshTitle() {
        // USAGE_TIME selects the total-used-time title. Every other value, including null, selects
        // the open-frequency title.
        view?.setTitle(
                getString(if (reportSortingOrder === LimitType.USAGE_TIME) R.string.total_used_time else R.string.open_frequency))
    }

    override fun showEmptyState() {
        navigationRouter.openFamilyPackUpgrade()
    }

    override fun showError() {
        navigationRouter.openUpgrade()
    }

    override fun onReportSortingOrderChanged() {
        // Redraws every tab. buildUsageList reads the sorting order again, so rows are re-sorted
        // in the new order.
        refreshReportTabs()
    }

    override fun onLoadingAppIconFailed(appIconInfo: AppIconInfo, exception: Throwable) {
        // A failed load still fills the row, using the bundled default app icon.
        setAppIcon(
            appIconInfo.appIconParams.applicationId,
            BitmapFactory.decodeResource(context.resources, R.drawable.core_default_app)
        )
    }

    override fun onLoadingAppIconSucceed(appIconInfo: AppIconInfo) {
        setAppIcon(appIconInfo.appIconParams.applicationId, appIconInfo.appIconBitmap)
    }

    private fun setAppIcon(appId: Long, bitmap: Bitmap?) {
        // A null bitmap is dropped. Otherwise every ReportsView is searched, and fragments that
        // return no view holder for this id are skipped.
        if (bitmap == null) {
            return
        }

        for (fragment in view?.fragments.orEmpty()) {
            if (fragment is ReportsView) {
                val viewHolder = fragment.getViewHolderForId(appId)
                viewHolder?.setAppIcon(bitmap)
            }
        }
    }

    private fun loadReports(isPullRefresh: Boolean) {
        // If the purchase check fails, the tabs only have their progress reset and no report is
        // requested.
        validatePurchases { isValid ->
            if (isValid) {
                // Pull refreshes skip this block, because the fragments' own refreshing state
                // already shows progress. With a cached report, each tab shows its small
                // additional progress while keeping its old rows. Without one, a full progress
                // indicator with loading text is shown.
                if (!isPullRefresh) {
                    if (ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.usageReportForSelectedKidDevice != null) {
                        for (fragment in view?.fragments.orEmpty()) {
                            if (fragment is ReportsView) {
                                fragment.setAdditionalProgressVisibility(View.VISIBLE)
                            }
                        }
                    } else {
                        showProgress(getString(R.string.load_default))
                    }
                }

                // With no selected device, no request is made.
                device?.let { consolidatedDevice ->
                    appsHandler.getUsageReportForKidDevice(
                        consolidatedDevice.deviceId,
                        object : RequestCallback<VoidResult>() {
                            override fun onRequestSuccess(result: VoidResult) {
                                // Success and failure both redraw the tabs from whatever report is
                                // cached before clearing progress. On failure, the exception
                                // message is also shown as a toast.
                                refreshReportTabs()
                                resetReportTabs()
                            }

                            override fun onRequestFailure(exception: Throwable) {
                                refreshReportTabs()
                                resetReportTabs()
                                showToast(exception.message)
                            }
                        })
                }
            } else {
                resetReportTabs()
            }
        }
    }

    private fun refreshReportTabs() {
        // With no cached report, the tabs are left as they are.
        if (ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.usageReportForSelectedKidDevice != null) {
            for (fragment in view?.fragments.orEmpty()) {
                // Fragments that are not ReportsView become null here, and updateTab returns early
                // for them.
                updateTab(fragment as? ReportsView)
            }
        }
    }

    private fun refreshTabFor(reportType: ReportType) {
        if (ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.usageReportForSelectedKidDevice != null) {
            for (fragment in view?.fragments.orEmpty()) {
                if (fragment is ReportsView) {
                    if (reportType == fragment.reportType) {
                        updateTab(fragment)
                    }
                }
            }
        }
    }

    private fun updateTab(fragment: ReportsView?) {
        if (fragment == null) {
            return
        }

        // The report-not-allowed label is hidden every time a tab is updated.
        fragment.setReportNotAllowedVisibility(View.GONE)
        val kidAppsUsageReport = ControlAppRepositoryEntry.INSTANCE.kidAppsRepository.usageReportForSelectedKidDevice
        // hasUsageData returns false for a null report, so the report is non-null inside this
        // branch.
        if (hasUsageData(fragment.reportType, kidAppsUsageReport)) {
            val reportSortingOrder = reportSortingOrder
            // With no sorting order cached, the fragment is told USAGE_COUNT.
            fragment.setSortingOrder(reportSortingOrder ?: LimitType.USAGE_COUNT)
            fragment.setNoDataLabelVisibility(View.GONE)
            fragment.setRecyclerViewVisibility(View.VISIBLE)
            var usageRecordList: List<UsageRecord> = ArrayList()
            // The list is built a second time here, after hasUsageData. Report types outside these
            // three never reach this point, because hasUsageData returns false for them.
            when (fragment.reportType) {
                ReportType.TODAY ->
                    usageRecordList = buildUsageList(kidAppsUsageReport!!.todayUsageReport)
                ReportType.YESTERDAY ->
                    usageRecordList = buildUsageList(kidAppsUsageReport!!.yesterdayUsageReport)
                ReportType.LAST_WEEK ->
                    usageRecordList = buildUsageList(kidAppsUsageReport!!.weekUsageReport)
                else -> {}
            }
            fragment.showDailyAppReports(usageRecordList)
        } else {
            fragment.setNoDataLabelVisibility(View.VISIBLE)
            fragment.setRecyclerViewVisibility(View.GONE)
        }
    }

    /**
     * Returns true only when a report exists and the tab's filtered list is non-empty. For
     * example, a week report whose entries all have zero usages and zero time gives an empty list,
     * so the no-data label is shown.
     */
    private fun hasUsageData(reportType: ReportType?, kidAppsUsageReport: UsageReportData?): Boolean {
        if (kidAppsUsageReport != null) {
            var usageRecordList: List<UsageRecord> = ArrayList()
            when (reportType) {
                ReportType.TODAY -> usageRecordList =
                    buildUsageList(kidAppsUsageReport.todayUsageReport)
                ReportType.YESTERDAY -> usageRecordList =
                    buildUsageList(kidAppsUsageReport.yesterdayUsageReport)
                ReportType.LAST_WEEK -> usageRecordList =
                    buildUsageList(kidAppsUsageReport.weekUsageReport)
                else -> {}
            }
            return !usageRecordList.isEmpty()
        }
        return false
    }

    private fun resetReportTabs() {
        // Hides the full progress indicator, then stops pull refreshing and hides the additional
        // progress on each ReportsView.
        hideProgress()
        for (fragment in view?.fragments.orEmpty()) {
            if (fragment is ReportsView) {
                fragment.stopRefreshing()
                fragment.setAdditionalProgressVisibility(View.GONE)
            }
        }
    }

    /**
     * Copies each entry's displayName, applicationId, usages and time into packageName, timestamp,
     * count and mode. The category is APPLICATION when applicationId is positive and OTHERS when
     * it is zero or negative.
     */
    private fun buildUsageList(kidAppsUsageReports: List<CombinedActivityReportEntry>): List<UsageRecord> {
        val usageRecordList = ArrayList<UsageRecord>()
        for (usageReport in kidAppsUsageReports) {
            val usageRecord = UsageRecord()
            usageRecord.packageName = usageReport.displayName
            usageRecord.timestamp = usageReport.applicationId
            usageRecord.count = usageReport.usages
            usageRecord.mode = usageReport.time
            usageRecord.setCategory(if (usageReport.applicationId > 0) UsageRecord.CategoryType.APPLICATION else UsageRecord.CategoryType.OTHERS)
            // Entries without any usage are skipped; at most 10 entries are kept
            if (usageRecord.count > 0 || usageRecord.mode > 0) {
                // The limit is applied after sorting, so these are the top 10 qualifying
                // entries for the current sorting order.
                usageRecordList.add(usageRecord)
            }
        }
        // Sorted with the order read from the repository at this moment, which is null when no
        // report is cached. Example: 15 entries, 3 of them with zero count and zero mode, leave
        // 12; these are sorted and the first 10 are returned.
        usageRecordList.sortWith(AppUsageComparator(reportSortingOrder))
        return usageRecordList.take(10)
    }

}
