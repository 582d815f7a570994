package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.CombinedActivityReportEntry
import unnamed.LimitType

/**
 * Usage reports for today, yesterday and the week, with the order they are sorted in.
 */
data class UsageReportData(
    val todayUsageReport: List<CombinedActivityReportEntry> = ArrayList(),
    val yesterdayUsageReport: List<CombinedActivityReportEntry> = ArrayList(),
    val weekUsageReport: List<CombinedActivityReportEntry> = ArrayList(),
    var reportSortingOrder: LimitType = LimitType.USAGE_TIME
)
