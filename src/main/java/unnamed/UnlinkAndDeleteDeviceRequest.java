/*
 * Posts to the v3 unlink-and-delete endpoint with no body, passing the token and device UID to the
 * superclass; the reply is parsed and checked, and the result is null.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UnlinkAndDeleteDeviceRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception
    {
        return parseVoid(input);
    }


    public UnlinkAndDeleteDeviceRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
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
        return "api/client/v3/device/unlink-and-delete";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // No JSON body is built; the endpoint path alone names the action.
        return null;
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        // The data field of the reply is not read.
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

}
