/*
 * Presenter contract for the usage report: icons, empty state, progress, error, title and date
 * range.
 */
package unnamed;

public interface UsageReportView extends LifecyclePresenter {


    void loadAppIcon(long appId);

    void showEmptyState();

    void showProgress();


    void refreshTitle();

    void showError();

    void showDateRange(ReportType rangeEnum);

}
