/*
 * Generic base for usage-report requests, adding a helper that maps one usage report to the JSON
 * object the save request sends.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.LHUsageReportV2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UsageReportRequestBase<T> extends ClientRequest<T>
{
    protected UsageReportRequestBase(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    protected JSONObject usageReportToJson(LHUsageReportV2 usageReport) throws JSONException
    {
        // Fields are renamed in the JSON: startTime and endTime become gmtStart and gmtEnd, appId
        // becomes applicationId and appName becomes applicationName.
        JSONObject jsonUsageReport = new JSONObject();
        jsonUsageReport.put("uid", usageReport.uid);
        jsonUsageReport.put("gmtStart", usageReport.startTime);
        jsonUsageReport.put("gmtEnd", usageReport.endTime);
        jsonUsageReport.put("applicationId", usageReport.appId);
        jsonUsageReport.put("packageName", usageReport.packageName);
        jsonUsageReport.put("applicationName", usageReport.appName);

        return jsonUsageReport;
    }

}
