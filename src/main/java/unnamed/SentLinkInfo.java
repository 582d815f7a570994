/*
 * Parses a stored JSON record of a sent link together with its send time.
 * CoreContextImpl.getPolicy reads it from storage.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SentLinkInfo {
    private static final String TAG = "aws";
    private String linkUrl;
    private long sentGmt;

    public SentLinkInfo(long sentGmt, String linkUrl) {
        this.sentGmt = sentGmt;
        this.linkUrl = linkUrl;
    }

    public long getSentGmt() {
        return sentGmt;
    }

    public static SentLinkInfo fromJson(String str) {
        // Null or empty input gives null without logging. Malformed JSON, or a missing sentGmt or
        // linkUrl, is logged and also gives null.
        if (str == null || str.length()==0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            return new SentLinkInfo(json.getLong("sentGmt"), json.getString("linkUrl"));
        }catch (JSONException e) {
            CrashLogger.logError(TAG, e);
            return null;
        }
    }
}
