/*
 * Counterpart of the paused notice: posts to the admin-mode notify-resumed-restrictions endpoint
 * without a body, checks the reply and returns nothing.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NotifyResumedRestrictionsRequest extends ClientRequest{

    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        // The result is always null; parseVoid only parses and checks the reply.
        return parseVoid(input);
    }


    public NotifyResumedRestrictionsRequest(String authToken, String deviceUid)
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
        return "api/client/v3/properties/admin-mode/notify-resumed-restrictions";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // No JSON body is built for this POST; the constructor passes only the token and device
        // UID to the superclass.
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
