/*
 * Defines a GET to the device check-connection endpoint with no body; its parser reads the JSON
 * reply, passes it to checkResponseCode and returns nothing.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CheckConnectionRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseVoid(input);
    }


    /**
     * Takes only the auth token, unlike the other requests here, so no device UID is passed to the
     * superclass.
     */
    public CheckConnectionRequest(String authToken)
    {
        super(authToken);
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
        return "api/client/v1/device/check-connection";
    }

    @Override
    protected InputStream getBody()
            throws Exception
    {
        return null;
    }

    protected Void parseVoid(InputStream input)
            throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }
}
