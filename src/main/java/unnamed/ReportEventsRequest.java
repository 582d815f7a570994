/*
 * Posts a batch of events as a JSON array to the reportEvents endpoint. buildEventsJson maps each
 * event through the inherited eventToJson helper, getBody sends the result, and parseVoid checks
 * the reply and returns nothing.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHEvent;

import java.io.InputStream;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportEventsRequest extends EventRequestBase
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseVoid(input);
    }

    /**
     * Events to send, read each time the body is built; list order is kept in the array.
     */
    private List<LHEvent> events;


    public ReportEventsRequest(String authToken, String deviceUid, List<LHEvent> events)
    {
        super(authToken, deviceUid);
        this.events = events;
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
        return "api/client/v1/events/reportEvents";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        return toInputStream(buildEventsJson().toString());
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

    protected JSONArray buildEventsJson()
        throws Exception
    {
        // An empty list yields []; two events give an array of two objects, each with
        // gmtTimestamp, type and parameters.
        JSONArray jsonEvents = new JSONArray();
        for(LHEvent event : events) {
            JSONObject jsonEvent = eventToJson(event);
            jsonEvents.put(jsonEvent);
        }

        return jsonEvents;
    }

}
