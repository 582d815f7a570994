/*
 * Posts the IDs of uninstalled applications, together with the device UID, to the
 * notify-apps-uninstalled endpoint; the reply is checked and nothing is returned.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyAppsUninstalledRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseVoid(input);
    }

    /**
     * Application IDs, not package names, sent in list order.
     */
    private final List<Long> applicationIds;
    /**
     * Kept separately because the body needs it as deviceUID.
     */
    private final String deviceUid;


    public NotifyAppsUninstalledRequest(String authToken, String deviceUid, List<Long> applicationIds)
    {
        super(authToken, deviceUid);
        this.applicationIds = applicationIds;
        this.deviceUid = deviceUid;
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
        return "api/client/v1/applications/notify-apps-uninstalled";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // Each ID becomes a JSON number, e.g. IDs 4 and 11 give
        // {"deviceUID":...,"applicationIds":[4,11]}; an empty list sends [].
        JSONArray jsonAppIds = new JSONArray();
        for(Long applicationId : applicationIds) {
            jsonAppIds.put(applicationId);
        }

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("deviceUID", deviceUid);
        jsonBody.put("applicationIds", jsonAppIds);

        return toInputStream(jsonBody.toString());
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        // The response's data is not read; only its check is done.
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

}
