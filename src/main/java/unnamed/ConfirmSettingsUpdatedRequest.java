/*
 * Posts a device flags version to the confirm-updated-settings endpoint; the inherited parser
 * returns modification flags, or null when the reply reports none new.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ConfirmSettingsUpdatedRequest extends ConditionalModificationsRequest
{
    /**
     * Sent unchanged as a JSON number; any int, including zero or a negative value, is accepted.
     */
    private int deviceFlagsVersion;


    public ConfirmSettingsUpdatedRequest(String authToken, String deviceUid, int deviceFlagsVersion)
    {
        super(authToken, deviceUid);
        this.deviceFlagsVersion = deviceFlagsVersion;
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
        return "api/client/v1/properties/confirm-updated-settings";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // The body is a single-field object, e.g. version 3 gives {"deviceFlagsVersion":3}.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("deviceFlagsVersion", deviceFlagsVersion);

        return toInputStream(jsonBody.toString());
    }

}
