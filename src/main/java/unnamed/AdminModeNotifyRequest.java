/*
 * Sends a JSON POST with no request body to the admin-mode accessed endpoint and uses the reply
 * only as a status check. The parsed JSON goes through checkResponseCode, which also picks up any
 * client extras, and a successful call yields null.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AdminModeNotifyRequest extends ClientRequest {
    public AdminModeNotifyRequest(String url, String authHeader) {
        super(url, authHeader);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v3/properties/admin-mode/notify-accessed";
    }

    @Override
    protected Object parseResponse(InputStream input) throws Exception {
        return processStream(input);
    }

    protected Void processStream(InputStream input) throws Exception {
        // A failed status surfaces as the exception thrown by checkResponseCode, so reaching the
        // return means success.
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }
}
