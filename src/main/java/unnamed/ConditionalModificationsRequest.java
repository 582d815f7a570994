/*
 * Variant of the modification-flags request whose reply can say nothing changed; subclasses supply
 * the URL, connection and body.
 */
package unnamed;

import java.io.InputStream;

import org.json.JSONObject;

public abstract class ConditionalModificationsRequest extends ModificationsRequest
{
    @Override
    protected Object parseResponse(InputStream input) throws Exception{
        return parseModifications(input);
    }

    protected ConditionalModificationsRequest(String authToken, String deviceUid)
    {
        super(authToken, deviceUid);
    }

    @Override
    protected ModificationFlags parseModifications(InputStream input)
        throws Exception
    {
        JSONObject json = parseJson(input);
        checkResponseCode(json);
        JSONObject flags = json.getJSONObject("data");
        boolean hasModifications = flags.getBoolean("hasNewModifications");
        // Returns null rather than flags when data.hasNewModifications is false, e.g.
        // {"data":{"hasNewModifications":false}}, so callers must check for null.
        if(!hasModifications)
            return null;

        return parseFlags(flags);
    }

}
