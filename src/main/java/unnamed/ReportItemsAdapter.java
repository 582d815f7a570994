/*
 * Renders UsageRecord rows followed by one footer row that holds the totals. setAppUsageItems
 * replaces the whole list and redraws it. onCreateViewHolder creates a footer holder for view type
 * 1 and an item row for any other type. Binding a row fills in the rank, the package name, the
 * time and launch text, the bonus icon and the usage bar. It then reports the row's timestamp to
 * the item-bound listener. The report type fixes two thresholds in the constructor, and
 * sortingOrder picks which one applies.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for {@link RecyclerView} displaying report items.
 */
public final class ReportItemsAdapter extends BaseListAdapter<RecyclerView.ViewHolder> {
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


    }
    public static final Companion Companion;
    private
    ReportType reportType;
    /**
     * Always a private copy, never null: it starts as an empty list and is replaced by a copy in
     * setAppUsageItems.
     */
    private List<UsageRecord> appUsageItems;
    private
    OnReportItemClickListener clickListener;
    /**
     * Each threshold is both the bonus icon limit and the value that fills the bar. They are 120
     * and 15 by default, and 720 and 90 for LAST_WEEK. Both are nonzero, which the bar division
     * relies on.
     */
    private int usageTimeThreshold;
    private int usageCountThreshold;


    /**
     * Starts at USAGE_TIME.
     */
    private LimitType sortingOrder;
    /**
     * Sets new sorting order for report items.
     *
     * @param sortingOrder new sorting order
     */
    public final void setSortingOrder(
            LimitType sortingOrder) {
        Intrinsics.checkParameterIsNotNull(sortingOrder, "<set-?>");
        // Does not notify the RecyclerView, so visible rows change only when they are next bound.
        this.sortingOrder = sortingOrder;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        // View type 1 is the footer; any other type gets an item row.
        if (viewType != 1) {
            view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.report_item_layout, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(getA\u2026em_layout, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new ReportItemViewHolder(view));
        } else {
            view = LayoutInflater.from(this.getAppContext()).inflate(R.layout.report_list_footer, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(getA\u2026st_footer, parent, false)");
            viewHolder = (RecyclerView.ViewHolder)(new ReportFooterViewHolder(view));
        }

        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Only item rows read appUsageItems by position. The footer branch below sums the whole
        // list instead.
        if (holder instanceof ReportItemViewHolder) {
            Context appContext = DinnerTimePlusApplication.getContext();
            UsageRecord appUsageItem = (UsageRecord)this.appUsageItems.get(position);
            // Only the first ten rows are numbered: position 0 shows "1", position 9 shows "10",
            // and position 10 onward shows an empty rank.
            String ordinal = position < 10 ? String.valueOf(position + 1) : "";
            String count = String.valueOf(appUsageItem.getCount());
            Intrinsics.checkExpressionValueIsNotNull(appContext, "appContext");
            // The count text is the number, a space, and the plural string picked for that same
            // count, so 1 and 3 can use different word forms.
            StringBuilder countBuilder = (new StringBuilder()).append(count).append(' ');
            Resources resources = appContext.getResources();
            int quantity = R.plurals.opened_times;
            int count1 = appUsageItem.getCount();
            String usageCountInfo = countBuilder.append(resources.getQuantityString(quantity, count1)).toString();
            // getMode is formatted by TimeUtils.formatMinutes and joined to the count text with "
            // / ".
            String appUsage = TimeUtils.formatMinutes(appContext, appUsageItem.getMode()) + " / " + usageCountInfo;
            ReportItemViewHolder itemHolder = (ReportItemViewHolder)holder;
            // The row title is the record's package name.
            String displayName = appUsageItem.getPackageName();
            Intrinsics.checkExpressionValueIsNotNull(displayName, "displayName");
            itemHolder.bind(ordinal, displayName, appUsage);
            OnReportItemClickListener listener = this.clickListener;
            if (listener != null) {
                // The timestamp sent here is the same value getItemId returns, so the receiver can
                // look the row up by id.
                listener.onItemBound(appUsageItem.getTimestamp());
            }

            int bonusIconVisibility;
            // The bonus icon shows only when the measure for the current sorting order exceeds its
            // threshold. The other measure is ignored.
            if (this.sortingOrder == LimitType.USAGE_TIME && appUsageItem.getMode() > this.usageTimeThreshold || this.sortingOrder == LimitType.USAGE_COUNT && appUsageItem.getCount() > this.usageCountThreshold) {
                bonusIconVisibility = View.VISIBLE;
            } else {
                bonusIconVisibility = View.GONE;
            }

            itemHolder.setBonusIconVisibility(bonusIconVisibility);
            Resources appContextResources = appContext.getResources();
            Intrinsics.checkExpressionValueIsNotNull(appContextResources, "appContext.resources");
            int screenWidth = appContextResources.getDisplayMetrics().widthPixels;
            int dpToPx14 = DensityUtils.dpToPx(14, appContext);
            // This is the widest the bar may be: the screen width minus 76 dp and 14 dp of
            // margins.
            int actionBarWidth = screenWidth - DensityUtils.dpToPx(76, appContext) - dpToPx14;
            int time;
            if (this.sortingOrder == LimitType.USAGE_TIME) {
                // Example: with a 1080 px screen, dpToPx(76) = 228 and dpToPx(14) = 42,
                // actionBarWidth is 810. A getMode of 60 against a threshold of 120 gives 60 * 810
                // / 120 + 42 = 447 px. A value of 0 still leaves a 42 px stub. Multiplying before
                // dividing keeps the integer result from dropping to zero.
                time = appUsageItem.getMode() * actionBarWidth / this.usageTimeThreshold + dpToPx14;
            } else {
                time = appUsageItem.getCount() * actionBarWidth / this.usageCountThreshold + dpToPx14;
            }

            // Caps the bar width. In the same example, a value at the threshold gives 852, which
            // is cut to 810, so anything at or above the threshold fills the bar.
            itemHolder.setUsageBarWidth(time <= actionBarWidth ? time : actionBarWidth);
        } else if (holder instanceof ReportFooterViewHolder) {
            ((ReportFooterViewHolder) holder).bindTotalAppUsage(getFooterText((List<? extends UsageRecord>)this.appUsageItems));
        }

    }

    @Override
    public long getItemId(int position) {
        // Footer and out-of-range positions have no record and get -1; rows use their timestamp as
        // the id.
        UsageRecord reportListItem = (UsageRecord)CollectionsKt.getOrNull((List<? extends Object>)this.appUsageItems, position);
        return reportListItem != null ? reportListItem.getTimestamp() : -1L;
    }

    /**
     * Sets list of {@link UsageRecord} shown by this adapter.
     *
     * @param appUsageItems application usages to show
     */
    public final void setAppUsageItems(
             List<? extends UsageRecord> appUsageItems) {
        Intrinsics.checkParameterIsNotNull(appUsageItems, "dailyAppReport");
        // Copies the caller's list, so later changes to it do not reach the adapter.
        // notifyDataSetChanged then rebinds every row and the footer.
        this.appUsageItems = (List)CollectionsKt.toMutableList((Collection)appUsageItems);
        this.notifyDataSetChanged();
    }

    /**
     * Assigns {@link OnReportItemClickListener} to this adapter.
     *
     * @param clickListener click listener to assign
     */
    public final void setOnItemBoundListener(
            OnReportItemClickListener clickListener) {
        Intrinsics.checkParameterIsNotNull(clickListener, "listener");
        this.clickListener = clickListener;
    }

    /**
     * Sums getMode and getCount over all items. An empty list gives totals of 0 and 0.
     */
    private final String getFooterText(List<? extends UsageRecord> items) {
        int totalUsageTime = 0;
        int totalLaunches = 0;

        for (UsageRecord item : items) {
            totalUsageTime += item.getMode();
            totalLaunches += item.getCount();
        }

        String footerText = TimeUtils.formatTotalUsage(DinnerTimePlusApplication.getContext(), totalUsageTime, totalLaunches);
        Intrinsics.checkExpressionValueIsNotNull(footerText, "TimeUtils.intMinutesToTe\u2026UsageTime, totalLaunches)");
        return footerText;
    }
    static {
        Companion = new Companion(null);
    }
    
    public ReportItemsAdapter(
            ReportType reportType) {
        super();
        this.reportType = reportType;
        this.appUsageItems = (List)(new ArrayList());
        this.usageTimeThreshold = 120;
        this.usageCountThreshold = 15;
        this.sortingOrder =
                LimitType.USAGE_TIME;
        // A null report type keeps the daily defaults.
        if (this.reportType == ReportType.LAST_WEEK) {
            this.usageTimeThreshold = 720;
            this.usageCountThreshold = 90;
        }

    }

    @Override
    public
    Collection<Object> getItems() {
        // Returns the adapter's own list object, not a copy.
        return (Collection)this.appUsageItems;
    }

    @Override
    public boolean hasFooter() {
        // Always asks for a footer row, whose binding sums the whole list.
        return true;
    }

}
