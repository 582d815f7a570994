/*
 * Posts a batch of installed applications, each with a Base64 icon and a system flag, and returns
 * a map from package name to the application ID in the reply. getBody builds one JSON object per
 * app and asks the BlockingContext about each package. parseInstalledApps then reads the data
 * array of appId and internalId pairs.
 */
package unnamed;

import android.util.Base64;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyAppsInstalledRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseInstalledApps(input);
    }

    private final String deviceUid;

    private final List<AppWithIcon> apps;
    /**
     * Sent as the top-level silent field; this class does not otherwise read it.
     */
    private final boolean silent;
    /**
     * Queried once per package while the body is built; its isAppAllowed result is sent as that
     * app's system field.
     */
    private final BlockingContext systemChecker;


    public NotifyAppsInstalledRequest(String authToken, String deviceUid, List<AppWithIcon> apps,
        boolean silent, BlockingContext systemChecker)
    {
        super(authToken, deviceUid);
        this.deviceUid = deviceUid;
        this.apps = apps;
        this.silent = silent;
        this.systemChecker = systemChecker;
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
        return "api/client/v3/applications/notify-apps-installed";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        JSONArray jsonApps = new JSONArray();
        for(AppWithIcon app : apps) {
            LHApplication application = app.asApplication();
            // Base64.DEFAULT inserts line breaks, which are removed so each icon is one unbroken
            // string.
            String encodedIcon = Base64.encodeToString(app.getIcon(), Base64.DEFAULT)
                .replaceAll("\n", "")
                .replaceAll("\r", "");
            JSONObject jsonApp = new JSONObject();
            jsonApp.put("name", application.name);
            jsonApp.put("internalId", application.packageName);
            jsonApp.put("smallIcon", encodedIcon);
            jsonApp.put("system", systemChecker.isAppAllowed(application.packageName));
            jsonApps.put(jsonApp);
        }

        // An empty app list still produces a body, with applications set to [].
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("deviceUID", deviceUid);
        jsonBody.put("applications", jsonApps);
        jsonBody.put("silent", silent);

        return toInputStream(jsonBody.toString());
    }

    protected Map<String, Long> parseInstalledApps(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        JSONArray jsonApps = json.getJSONArray("data");
        int appCount = jsonApps.length();
        // Keyed by package name: if two entries share an internalId, the later appId replaces the
        // earlier one.
        Map<String, Long> result = new HashMap<>();
        for(int i = 0; i < appCount; ++i) {
            JSONObject jsonApp = jsonApps.getJSONObject(i);
            // appId and internalId are required; a missing one throws JSONException and no map is
            // returned.
            long appId = jsonApp.getLong("appId");
            String packageName = jsonApp.getString("internalId");
            result.put(packageName, appId);
        }

        return result;
    }

}
