/*
 * GETs the has-updated-settings endpoint with the device UID added as a query parameter, and
 * parses the reply into modification flags through the inherited parser.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HasUpdatedSettingsRequest extends ModificationsRequest
{
    private String deviceUid;


    public HasUpdatedSettingsRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
        this.deviceUid = deviceUid;
    }

    @Override
    protected HttpsURLConnection openConnection(String createUrl)
        throws Exception
    {
        // The UID goes into the query string as deviceUID, since this GET builds no body;
        // UrlUtils.appendQueryParams joins it to the base URL.
        Map<String, String> params = new HashMap<>();
        params.put("deviceUID", deviceUid);
        String finalUrl = UrlUtils.appendQueryParams(createUrl, params);
        return openGet(finalUrl);
    }

    @Override
    protected String getUrl()
        throws LHWebException
    {
        return "api/client/v1/properties/has-updated-settings";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return null;
    }

}
