package unnamed;

import android.text.TextUtils;

import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHUsageReportV2;

/**
 * Records app usage as it is seen by the core's periodic check: when another app comes to the
 * front a new usage report starts (closing the open one), and when none is in front (screen off)
 * the open report is closed. Each change sends the closed reports to the server.
 */
public class UsageReporter {
    private final BlockingContext context;
    private String currentPackage;

    public UsageReporter(BlockingContext context) {
        this.context = context;
    }

    public synchronized void onForegroundApp(LHApplication application) {
        String packageName = application != null ? application.packageName : null;
        if (TextUtils.equals(packageName, currentPackage)) {
            return;
        }
        currentPackage = packageName;
        DatabaseManager repository = context.getApplicationRepository();
        if (application == null) {
            repository.closeOpenReports(System.currentTimeMillis());
        } else {
            LHUsageReportV2 report = new LHUsageReportV2();
            report.uid = LHUsageReportV2.newUid();
            report.appId = application.applicationId;
            report.appName = application.name;
            report.packageName = application.packageName;
            report.startTime = System.currentTimeMillis();
            repository.startUsageReport(report);
        }
        context.getTaskExecutor().execute(new SendUsageReportsTask(context));
    }
}
