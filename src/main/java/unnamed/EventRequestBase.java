/*
 * Generic base for event requests that adds a helper turning one event into the JSON object sent
 * to the server.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.LHEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventRequestBase<T> extends ClientRequest<T>
{
    protected EventRequestBase(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    protected JSONObject eventToJson(LHEvent event) throws JSONException
    {
        JSONObject jsonEvent = new JSONObject();
        // The timestamp is sent as a string, e.g. 12345 becomes "12345", not as a number.
        jsonEvent.put("gmtTimestamp", String.valueOf(event.timestamp));
        jsonEvent.put("type", event.type);
        jsonEvent.put("parameters", event.params);
        return jsonEvent;
    }
}
