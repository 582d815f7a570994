/*
 * Shared GET request for schedule lists. Subclasses choose the path, while this class sends no
 * body and parses the data array into ScheduledBreak objects. Each element is read field by field,
 * and elements without a type key are skipped, so the result can be shorter than the array.
 */
package unnamed;

import android.text.TextUtils;

import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ScheduledBreaksRequestBase extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseScheduledBreaks(result);
    }

    protected ScheduledBreaksRequestBase(String endpoint, String token) {
        super(endpoint, token);
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openGet(url);
    }

    protected List<ScheduledBreak> parseScheduledBreaks(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        JSONArray resultList = response.getJSONArray("data");
        List<ScheduledBreak> result = new ArrayList<ScheduledBreak>(resultList.length());
        for (int resultIndex = 0; resultIndex < resultList.length(); resultIndex++) {
            JSONObject resultItem = resultList.getJSONObject(resultIndex);
            ScheduledBreak profile = new ScheduledBreak();
            // For example, three elements where only the middle one lacks type yield a list of
            // two, in array order.
            if (resultItem.has("type")) {
                profile.setId(resultItem.getInt("id"));
                // valueOf throws IllegalArgumentException for an unknown type name, and the get
                // calls throw JSONException for missing keys. Either one aborts the whole parse,
                // not just this item.
                profile.setType(ScheduledBreak.Type.valueOf(resultItem.getString("type")));
                profile.setDisplayName(resultItem.getString("displayName"));
                profile.setStartTime(resultItem.getInt("startTime"));
                profile.setEndTime(resultItem.getInt("endTime"));
                profile.setAppliedDays(resultItem.getString("appliedDays"));
                // enabled is optional and defaults to false.
                profile.setEnabled(resultItem.optBoolean("enabled", false));
                // A missing permittedApps array leaves an empty set, and repeated ids collapse
                // into one entry.
                JSONArray permittedAppsJson = resultItem.optJSONArray("permittedApps");
                HashSet<Long> permittedApps = new HashSet<Long>();
                if (permittedAppsJson != null) {
                    for (int i = 0; i < permittedAppsJson.length(); i++) {
                        Long appId = permittedAppsJson.getLong(i);
                        permittedApps.add(appId);
                    }
                }
                profile.setPermittedApps(permittedApps);
                // Any exception while reading or setting the message is swallowed, and the profile
                // is still added without it.
                try {
                    String message = resultItem.optString("message", "");
                    // optString can render a JSON null as JSONObject.NULL's text. That text,
                    // whether it comes from a JSON null or is literal, is stored as an empty
                    // message.
                    if (TextUtils.equals(JSONObject.NULL.toString(), message)) {
                        message = "";
                    }
                    profile.setDisplayMessage(message);
                } catch (Exception e) {
                    // a failing message is ignored
                }
                result.add(profile);
            }
        }
        return result;
    }

}
