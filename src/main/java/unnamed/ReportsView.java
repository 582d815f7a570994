package unnamed;

import java.util.List;

/**
 * Report list screen contract. All the visibility setters take the View constants listed.
 * getViewHolderForId returns null when the item is not on screen. In KidDeviceReportFragment each
 * method throws if called before the fragment's views exist.
 */
public interface ReportsView extends BaseView {
    /**
     * Returns type of current report, for example {@link ReportType#TODAY}
     */
    public
    ReportType getReportType();


    /**
     * Shows daily app reports' list.
     *
     * @param dailyAppReport list of {@link UsageRecord}
     */
    public void showDailyAppReports(List<? extends UsageRecord> dailyAppReport);

    /**
     * Finds and returns {@link ReportItemViewHolder} for current visible item in list with specified id.
     *
     * @param id item's id
     */
    public
    ReportItemViewHolder getViewHolderForId(long id);
    /**
     * Changes visibility of report list.
     *
     * @param visibility one of View.GONE, View.VISIBLE, View.INVISIBLE
     */
    public void setRecyclerViewVisibility(int visibility);

    /**
     * Changes visibility of layout shown when access to reports is not allowed.
     *
     * @param visibility one of View.GONE, View.VISIBLE, View.INVISIBLE
     */
    public void setReportNotAllowedVisibility(int visibility);


    /**
     * Changes visibility of label shown when there is no data for report.
     *
     * @param visibility one of View.GONE, View.VISIBLE, View.INVISIBLE
     */
    public void setNoDataLabelVisibility(int visibility);

    /**
     * Stops refreshing for swipe refresh layout placed in report view (if any).
     */
    public void stopRefreshing();

    /**
     * Shows/hide progress bar when loading additional data.
     *
     * @param visibility one of View.GONE, View.VISIBLE, View.INVISIBLE
     */
    public void setAdditionalProgressVisibility(int visibility);

    /**
     * Changes order of items in adapter of {@link androidx.recyclerview.widget.RecyclerView}.
     *
     * @param reportsSortingOrder new sorting order of report items
     */
    public void setSortingOrder(
           LimitType reportsSortingOrder);
}
