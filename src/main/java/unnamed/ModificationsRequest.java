/*
 * Base for requests whose reply data is a modification-flags object; parseModifications checks the
 * reply and hands the data object to parseFlags.
 */
package unnamed;

import java.io.InputStream;

import org.json.JSONObject;

public abstract class ModificationsRequest extends ClientRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseModifications(input);
    }

    protected ModificationsRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    protected ModificationFlags parseModifications(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        // The data object is required; getJSONObject throws JSONException if it is absent.
        return parseFlags(json.getJSONObject("data"));
    }

}
