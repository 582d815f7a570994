/*
 * Fetches one on/off flag from the server with a GET that has no request body. The class supplies
 * the relative path, the connection kind and the parser that ClientRequest's overridable methods
 * ask for. parseEnhancedLockStatus reads the JSON, runs checkResponseCode on it, and then returns
 * the boolean stored under data.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Retrieves whether the enhanced lock is enabled.
 */
public class EnhancedLockStatusRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseEnhancedLockStatus(result);
    }

    public EnhancedLockStatusRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openGet(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/properties/get-enhanced-lock";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected Boolean parseEnhancedLockStatus(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        // getBoolean throws JSONException when data is missing, or when it is neither a boolean
        // nor the text true or false.
        return response.getBoolean("data");
    }
}
