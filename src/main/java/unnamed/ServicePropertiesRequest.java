/*
 * Reads two service flags from the server with a GET that has no body. parseServiceProperties
 * takes the data object, after checkResponseCode, and copies GRIP_ENABLED and SDK_ENABLED into a
 * new ServiceProperties.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ServicePropertiesRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseServiceProperties(result);
    }

    public ServicePropertiesRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openGet(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v3/properties/get-service-properties";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected ServiceProperties parseServiceProperties(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        JSONObject ret = response.getJSONObject("data");
        ServiceProperties prop = new ServiceProperties();
        // optBoolean defaults to true, so a missing or non-boolean flag turns the feature on. The
        // data object itself must be present, or getJSONObject throws JSONException.
        prop.setGripEnabled(ret.optBoolean("GRIP_ENABLED", true));
        prop.setSdkEnabled(ret.optBoolean("SDK_ENABLED", true));
        return prop;
    }
}
