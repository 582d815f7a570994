package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Retrieves usage restrictions from the server
 * 
 */
public class UsageRestrictionsRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseUsageRestrictions(result);
    }

    public UsageRestrictionsRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openGet(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/properties/get-usage-restrictions";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    /**
     * Parses the usage restrictions from the server response
     * @param json the response stream received from server
     * @return the "data" string of the response
     * @throws Exception
     */
    protected String parseUsageRestrictions(InputStream json) throws Exception {
        // Returns "data" as text without parsing it further; a non-string value is coerced to its
        // text form, and a missing key throws JSONException.
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        return response.getString("data");
    }
}
