/*
 * Checks that the server answers, using a JSON POST to the ping path with no body. The response is
 * parsed and passed to checkResponseCode, and is otherwise discarded.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Sends ping to server to validate the connection to server
 * 
 */
public class PingServerRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parsePingResponse(result);
    }

    public PingServerRequest(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/properties/ping-server";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected Void parsePingResponse(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        // The result is Void: the only success signal is that parsing and checkResponseCode
        // returned without throwing.
        return null;
    }

}
