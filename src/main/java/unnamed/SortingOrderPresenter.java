/*
 * Backs the dialog that chooses how a usage report is sorted. On start it reads the current order
 * from the selected kid device's usage report and checks the matching box. Choosing usage time or
 * usage count saves that order, rechecks the boxes and dismisses the dialog. Without a report for
 * the selected device, the current order is null and neither box is checked.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.UsageReportData;

public final class SortingOrderPresenter extends BasePresenter implements SortingOrderView {

    private final SortingView view;

    public SortingOrderPresenter(SortingView view) {

        super((BaseView) view);
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LimitType sortingOrder = this.getSortingOrder();
        updateSortingCheckboxes(sortingOrder); // Checkboxes are updated in onStart
    }

    @Override
    public void onClose() {
        SortingView sortingView = this.view;
        if (sortingView != null) {
            sortingView.dismissDialog();
        }

    }

    @Override
    public void sortByUsageTime() {
        saveSortingOrder(LimitType.USAGE_TIME); // sorting order is saved
        updateSortingCheckboxes(LimitType.USAGE_TIME); // Checkboxes are updated
        SortingView sortingView = this.view;
        if (sortingView != null) {
            sortingView.dismissDialog();
        }
    }

    @Override
    public void sortByUsageCount() {

        saveSortingOrder(LimitType.USAGE_COUNT);    // sorting order is saved
        updateSortingCheckboxes(LimitType.USAGE_COUNT);     // Checkboxes are updated
        SortingView sortingView = this.view;
        if (sortingView != null) {
            sortingView.dismissDialog();
        }
    }

    private final LimitType getSortingOrder() {
        UsageReportData reportData = ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository()
                .getUsageReportForSelectedKidDevice();
        // A missing report yields null, which matches neither LimitType in
        // updateSortingCheckboxes.
        LimitType reportSortingOrder = reportData != null ? reportData.getReportSortingOrder() : null;
        return reportSortingOrder;
    }

    private final void saveSortingOrder(LimitType sortingOrder) {
        LimitType currentOrder = this.getSortingOrder();
        // Writes only on change. Picking the order that is already active skips the repository
        // update but still refreshes the boxes and closes the dialog.
        if (currentOrder != sortingOrder) {
            ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().updateReportSortingOrder(sortingOrder);
        }

    }

    private final void updateSortingCheckboxes(LimitType sortingOrder) {
        SortingView sortingView = this.view;
        if (sortingView != null) {
            // USAGE_TIME checks only the used-time box and USAGE_COUNT only the usages box, so the
            // two behave as a radio pair; null checks neither.
            sortingView.setTotalUsedTimeChecked(sortingOrder == LimitType.USAGE_TIME);
            sortingView.setTotalUsagesChecked(sortingOrder == LimitType.USAGE_COUNT);
        }

    }

}
