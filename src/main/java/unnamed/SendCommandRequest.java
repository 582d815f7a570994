package unnamed;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a device notification as a user command to the server
 * 
 */
public class SendCommandRequest extends ClientRequest {

    private DeviceNotification notification;

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseSendResult(result);
    }

    /**
     * Constructs the request to send a notification to the server. 
     * @param endpoint the server address
     * @param token the linking token for authorization
     * @param info the notification to send
     */
    public SendCommandRequest(String endpoint, String token, DeviceNotification info) {
        // The notification must be non-null by the time getBody runs, where its name and
        // parameters are read.
        super(endpoint, token);
        this.notification = info;
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/commands/user/send";
    }

    @Override
    protected InputStream getBody() throws Exception {
        // The body is a JSON array holding exactly one event.
        JSONArray root = new JSONArray();
        
        JSONObject event = new JSONObject();
        event.put("name", notification.getName());
        // A null parameters value drops the key, since JSONObject.put removes a mapping when given
        // null.
        event.put("parameters", notification.getParameters());
        root.put(event);

        return toInputStream(root.toString());
    }

    /**
     * Success returns null; a rejected code surfaces as whatever checkResponseCode throws.
     */
    protected Void parseSendResult(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        super.checkResponseCode(response);
        return null;
    }
}
