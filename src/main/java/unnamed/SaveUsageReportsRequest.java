/*
 * Uploads usage reports as a JSON array and returns a map from report UID to its processing
 * result. buildUsageReportsJson serializes each report with the inherited usageReportToJson, and
 * parseUsageResults reads the data array of uid and result pairs.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHUsageReportV2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveUsageReportsRequest extends UsageReportRequestBase
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseUsageResults(input);
    }

    private List<LHUsageReportV2> usageReports;


    public SaveUsageReportsRequest(String authToken, String deviceUid, List<LHUsageReportV2> usageReports)
    {
        super(authToken, deviceUid);
        this.usageReports = usageReports;
    }

    @Override
    protected HttpsURLConnection openConnection(String createUrl)
        throws Exception
    {
        return openPost(createUrl);
    }

    @Override
    protected String getUrl()
        throws LHWebException
    {
        return "api/client/v2/events/save-usage-reports";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return toInputStream(buildUsageReportsJson().toString());
    }

    protected Map<String, ReportResult> parseUsageResults(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        JSONArray jsonResults = json.getJSONArray("data");
        // A missing data array throws JSONException; an empty one gives an empty map.
        Map<String, ReportResult> results = new HashMap<>();
        for(int i = 0; i < jsonResults.length(); ++i) {
            JSONObject jsonResult = jsonResults.getJSONObject(i);
            String uid = jsonResult.getString("uid");
            // valueOf is case-sensitive and throws IllegalArgumentException for any text other
            // than PROCESSED, FAILED or INVALID, e.g. "processed" fails and aborts the whole
            // parse.
            ReportResult reportResult = ReportResult.valueOf(jsonResult.getString("result"));
            // A UID repeated in the reply keeps only its last result.
            results.put(uid, reportResult);
        }

        return results;
    }

    protected JSONArray buildUsageReportsJson()
        throws Exception
    {
        // Array order follows the report list; an empty list sends [].
        JSONArray jsonUsageReports = new JSONArray();
        for(LHUsageReportV2 usageReport : usageReports) {
            JSONObject jsonUsageReport = usageReportToJson(usageReport);
            jsonUsageReports.put(jsonUsageReport);
        }

        return jsonUsageReports;
    }

}
