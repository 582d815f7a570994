/*
 * Holds an app version code and name, set once by the constructor, and turns them into a JSON
 * object with the keys "versionCode" and "versionName".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersion {

    private int versionCode;
    private String versionName;

    public AppVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Builds a new object on each call, so callers may change the result without touching this
     * instance.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("versionCode", versionCode);
        jsonObject.put("versionName", versionName);

        return jsonObject;
    }
}
