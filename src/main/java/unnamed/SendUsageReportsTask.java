package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.shared.objectmodel.LHUsageReportV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the closed usage reports not sent yet. Those the server processed (or refused as invalid)
 * are marked sent, and their uids are then given back so the server may forget them; failed ones
 * are sent again next time. Offline nothing is done: the reports wait in their table.
 */
public class SendUsageReportsTask extends ConnectionAwareBaseTask<Void> {
    private static final int BATCH_SIZE = 50;

    public SendUsageReportsTask(BlockingContext context) {
        super(context);
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE_AND_OFFLINE;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void executeOnline() throws LHException {
        DatabaseManager repository = coreContext.getApplicationRepository();
        List<LHUsageReportV2> reports = repository.getUnsentReports(BATCH_SIZE);
        if (reports.isEmpty()) {
            return null;
        }
        Map<String, ReportResult> results = (Map<String, ReportResult>) sendRequest(
                new SaveUsageReportsRequest(coreContext.getPackageName(), coreContext.getLabel(), reports));
        List<String> processed = new ArrayList<String>();
        for (LHUsageReportV2 report : reports) {
            ReportResult result = results.get(report.uid);
            if (result == ReportResult.PROCESSED || result == ReportResult.INVALID) {
                report.sent = true;
                repository.saveReport(report);
                processed.add(report.uid);
            }
        }
        if (!processed.isEmpty()) {
            sendRequest(new DeleteProcessedReportsRequest(coreContext.getPackageName(), coreContext.getLabel(), processed));
        }
        return null;
    }

    @Override
    protected Void executeOffline() throws LHException {
        return null;
    }
}
