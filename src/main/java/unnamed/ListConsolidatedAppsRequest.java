/*
 * GETs the consolidated application list and turns each entry into an application paired with its
 * usage restrictions. parseApps checks the reply, then for every element reads the nested
 * application object through LHApplication.fromJSON and keeps the restrictions as raw text.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListConsolidatedAppsRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseApps(input);
    }

    public ListConsolidatedAppsRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    @Override
    protected HttpsURLConnection openConnection(String createUrl)
        throws Exception
    {
        return openGet(createUrl);
    }

    @Override
    protected String getUrl()
        throws LHWebException
    {
        return "api/client/v1/applications/list-consolidated";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return null;
    }

    protected List<AppWithRestrictions> parseApps(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        // A missing data array throws JSONException; an empty one yields an empty list.
        JSONArray jsonApps = json.getJSONArray("data");
        int appCount = jsonApps.length();
        // Result order matches the server array.
        List<AppWithRestrictions> result = new ArrayList<>();
        for(int i = 0; i < appCount; ++i) {
            JSONObject jsonApp = jsonApps.getJSONObject(i);
            // Each entry must contain an application object, or getJSONObject throws and the whole
            // list fails.
            JSONObject jsonApplication = jsonApp.getJSONObject("application");
            // Restrictions stay as unparsed text; an absent field becomes "[]".
            String usageRestrictions = jsonApp.optString("appUsageRestrictions", "[]");
            LHApplication application = LHApplication.fromJSON(jsonApplication);
            result.add(new AppWithRestrictions(application, usageRestrictions));
        }

        return result;
    }

}
