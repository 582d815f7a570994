/*
 * Posts a new protection code to the v3 update-protection-code endpoint as a one-field JSON body;
 * the reply is checked and null is returned.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdateProtectionCodeRequest extends ClientRequest{

    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        // parseResponse routes to parseVoid, so the request's result is always null.
        return parseVoid(input);
    }

    /**
     * Sent as given; no length or format check is done here.
     */
    private String protectionCode;


    public UpdateProtectionCodeRequest(String authToken, String deviceUid, String protectionCode)
    {
        super(authToken, deviceUid);
        this.protectionCode = protectionCode;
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
        return "api/client/v3/properties/update-protection-code";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // The body is {"protectionCode":...} with the code as a JSON string, e.g. a code of 1234
        // passed as "1234" stays a string.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("protectionCode", protectionCode);
        return toInputStream(jsonBody.toString());
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

}
