/*
 * Events that KidDeviceReportFragment forwards to its host activity.
 */
package unnamed;

public interface ReportsListener {

    void onReportTypeReady(ReportType type);

    void onRefresh();

    void onUnlockFeatureClicked();

    void onReportItemBound(long id);

}
