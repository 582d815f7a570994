package unnamed;

/**
 * Contract for the usage report: kid report, empty state, progress, error and date range.
 */
public interface UsageReportView extends LifecyclePresenter {


    void showKidReport(long kidId);

    void showEmptyState();

    void showProgress();


    void refreshTitle();

    void showError();

    void showDateRange(ReportType rangeEnum);

}
