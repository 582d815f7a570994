/*
 * Obtains a fresh linking token and its expiry with a JSON POST that has no body; the current
 * token goes to the base constructor. parseTokenInfo runs checkResponseCode and then pairs data's
 * linkingToken with its expiresGmt in a NamedTimestamp.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Requests a new linking token and its expiration time from the server.
 */
public class UpdateTokenRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseTokenInfo(result);
    }

    public UpdateTokenRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v3/registration/update-token";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected NamedTimestamp parseTokenInfo(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        JSONObject data = response.getJSONObject("data");
        // Both keys are required: getString and getLong throw JSONException when either is
        // missing, so a partial token is never returned.
        NamedTimestamp info = new NamedTimestamp(data.getString("linkingToken"), data.getLong("expiresGmt"));
        return info;
    }

}
