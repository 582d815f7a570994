/*
 * Posts the IDs of received commands back to the commands confirm endpoint and parses the reply
 * only for its response check.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmCommandsRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseVoid(input);
    }

    /**
     * Commands whose IDs are sent; the list is stored by reference, so changes made to it before
     * getBody runs change the body.
     */
    private final List<Command> commands;


    public ConfirmCommandsRequest(String authToken, String deviceUid, List<Command> commands)
    {
        super(authToken, deviceUid);
        this.commands = commands;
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
        return "api/client/v1/commands/confirm";
    }

    @Override
    protected InputStream getBody()
        throws Exception
    {
        // Sends a bare JSON array of command IDs in list order, e.g. IDs 7 and 9 give [7,9]; an
        // empty list gives [].
        JSONArray jsonBody = new JSONArray();
        for(Command command : commands) {
            jsonBody.put(command.getCommandId());
        }

        return toInputStream(jsonBody.toString());
    }

    protected Void parseVoid(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        return null;
    }

}
