/*
 * Posts a list of usage report UIDs to the v2 delete-processed-report-uids endpoint; the body is
 * built from the UID collection, and the reply is only checked, returning nothing.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.Collection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteProcessedReportsRequest extends UsageReportRequestBase
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseVoid(input);
    }

    /**
     * UIDs to send, in the collection's iteration order; duplicates are sent as given.
     */
    private Collection<String> reportUids;


    public DeleteProcessedReportsRequest(String authToken, String deviceUid, Collection<String> reportUids)
    {
        super(authToken, deviceUid);
        this.reportUids = reportUids;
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
        return "api/client/v2/events/delete-processed-report-uids";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return toInputStream(buildUidsJson());
    }

    /**
     * Serializes the UIDs as a bare JSON string array, e.g. a and b give ["a","b"]; an empty
     * collection gives [].
     */
    private String buildUidsJson()
    {
        JSONArray jsonReportUids = new JSONArray();
        for(String reportUid : reportUids) {
            jsonReportUids.put(reportUid);
        }

        return jsonReportUids.toString();
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        // The response is parsed and checked, but its data is never read.
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

}
