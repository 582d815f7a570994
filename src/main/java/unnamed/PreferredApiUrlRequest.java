/*
 * Fetches the server's preferred API address as a plain string. It uses a GET with no body, and
 * the base constructor receives only the endpoint, with no token. The data field is returned after
 * checkResponseCode has run.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PreferredApiUrlRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parsePreferredApiUrl(result);
    }

    public PreferredApiUrlRequest(String endpoint) {
        super(endpoint);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openGet(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/system/v2/settings/get-preferred-api-url";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected String parsePreferredApiUrl(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        // getString throws JSONException when data is absent, so a missing address never comes
        // back as null.
        return response.getString("data");
    }

}
