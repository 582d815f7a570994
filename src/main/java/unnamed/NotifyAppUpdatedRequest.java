/*
 * Posts one updated application, with its Base64-encoded icon and a system flag, to the
 * notify-app-updated endpoint. getBody assembles the body from the AppWithIcon, and
 * parseApplication checks the reply and builds an application record from its data object.
 */
package unnamed;

import android.util.Base64;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NotifyAppUpdatedRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseApplication(input);
    }

    private String deviceUid;

    private AppWithIcon app;
    /**
     * Sent as given as the application's system field; the caller decides its value.
     */
    private boolean system;


    public NotifyAppUpdatedRequest(String authToken, String deviceUid, AppWithIcon app, boolean system)
    {
        super(authToken, deviceUid);
        this.deviceUid = deviceUid;
        this.app = app;
        this.system = system;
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
        return "api/client/v1/applications/notify-app-updated";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        LHApplication application = app.asApplication();
        // Base64.DEFAULT wraps its output with line breaks, so newline and carriage-return
        // characters are stripped to give one unbroken string.
        String encodedIcon = Base64.encodeToString(app.getIcon(), Base64.DEFAULT)
            .replaceAll("\n", "")
            .replaceAll("\r", "");

        // Body shape: {"deviceUID":...,"application":{"name","internalId","smallIcon","system"}},
        // with the package name sent as internalId.
        JSONObject jsonApp = new JSONObject();
        jsonApp.put("name", application.name);
        jsonApp.put("internalId", application.packageName);
        jsonApp.put("smallIcon", encodedIcon);
        jsonApp.put("system", system);

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("deviceUID", deviceUid);
        jsonBody.put("application", jsonApp);

        return toInputStream(jsonBody.toString());
    }

    protected LHApplication parseApplication(InputStream input) throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        // The reply's data object is parsed as a full application record, which is returned to the
        // caller.
        return LHApplication.fromJSON(json.getJSONObject("data"));
    }

}
