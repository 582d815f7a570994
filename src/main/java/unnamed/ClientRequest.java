/*
 * Base class for authenticated calls to the client API. The device uid travels under its own auth
 * header, and an optional ClientExtras is attached as a JSON header once connected. HTTP errors
 * become LHServerError, and before the inherited response check runs, modification flags sent in
 * the reply's extras are read. Callers set extras before sending and read
 * getModificationFlagsHolder after the response has been checked.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.shared.http.exceptions.LHServerError;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClientRequest<T> extends WebRequest<T> {

    private static final String TAG = "axa";
    private ClientExtras extras = null;
    private ModificationFlagsHolder modificationFlagsHolder = null;

    protected ClientRequest(String url) {
        super(url);
    }

    protected ClientRequest(String url, String deviceUid) {
        super(url,deviceUid);
    }

    @Override
    protected T onHttpError(int responseCode) throws Exception {
        // Any non-success HTTP status is raised as LHServerError carrying the code, so no value is
        // ever returned here.
        throw new LHServerError(responseCode);
    }

    public void setExtras(ClientExtras extras) {
        this.extras = extras;
    }

    /**
     * Null until a checked response has carried CLIENT extras, and each such response replaces the
     * holder with a new one.
     */
    public final ModificationFlagsHolder getModificationFlagsHolder() {
        return modificationFlagsHolder;
    }

    @Override
    protected void onConnected(HttpsURLConnection connection) throws Exception {
        // Without extras nothing is added and no size check runs.
        if (extras != null) {
            JSONObject json = new JSONObject();
            json.put("dailyAstMinutes", extras.getDailyAstMinutes());
            json.put("debugMode", extras.isDebugMode());
            json.put("debugModeEnabledGmt", extras.getDebugModeEnabledGmt());
            json.put("debugLogsSendWifiRequired", extras.isDebugLogsSendWifiRequired());

            if(extras.getBreakState()!=null) {
                json.put("breakState", extras.getBreakState().typeKey());
                json.put("breakId", extras.getBreakId());
            }
            String jsonStr = json.toString();
            // The size limit applies to the serialized text under integer halving: 8193 characters
            // pass (8193 / 2 = 4096), while 8194 throw LHException before the header is set.
            if (jsonStr.length() / 2 > 4096) {
                throw new LHException("Extras header is too large");
            }
            connection.setRequestProperty("x-fenvarex-lh-client-extras", jsonStr);
        }
    }

    @Override
    protected void checkResponseCode(JSONObject json) throws Exception {
        // Extras are parsed first so the flags are kept even when the inherited check then throws
        // for an error code in the same reply.
        parseExtras(json);
        super.checkResponseCode(json);
    }

    protected void parseExtras(JSONObject json) throws Exception {
        JSONObject extrasJson = json.optJSONObject("extras");
        // Only an extras object whose type is exactly CLIENT is read. The holder is created before
        // any parsing, so a reply without modificationFlags, or with malformed ones, still leaves
        // a holder whose flags are unset.
        if (extrasJson != null && "CLIENT".equals(extrasJson.optString("type"))) {
            modificationFlagsHolder = new ModificationFlagsHolder();
            try {
                JSONObject modFlagsJson = extrasJson.optJSONObject("modificationFlags");
                if (modFlagsJson != null) {
                    modificationFlagsHolder.setModificationFlags(parseFlags(modFlagsJson));
                }
            } catch (JSONException e) {
                // A missing connectionCheckInterval, flagsVersion or flags object ends parsing
                // here. The error is logged, not thrown, and the request still proceeds to the
                // status check.
                CrashLogger.logError(TAG,e);
            }
        }
    }

    protected ModificationFlags parseFlags(JSONObject json) throws JSONException {
        // getInt makes connectionCheckInterval mandatory; readFlags then fills in the version and
        // the booleans.
        ModificationFlags moodFlags = new ModificationFlags(json.getInt("connectionCheckInterval"));
        readFlags(moodFlags, json);
        return moodFlags;
    }

    private void readFlags(ModificationFlags modFlags, JSONObject json) throws JSONException {
        JSONObject flags = json.getJSONObject("flags");
        modFlags.setDevFlagsVersion(json.getInt("flagsVersion"));
        // Each flag absent from the flags object reads as false, so only flags the server names as
        // true mark a change.
        modFlags.setDevPackagesConfiguration(flags.optBoolean("PACKAGES_CONFIGURATION", false));
        modFlags.setUserAllowedApplications(flags.optBoolean("ALLOWED_APPLICATIONS", false));
        modFlags.setUserIncomingCommands(flags.optBoolean("INCOMING_COMMANDS", false));
        modFlags.setDevUsageRestrictions(flags.optBoolean("USAGE_RESTRICTIONS", false));
        modFlags.setBedTimeChanged(flags.optBoolean("BED_TIME", false));
        modFlags.setScheduledBlockChanged(flags.optBoolean("SCHEDULED_BLOCK", false));
        modFlags.setServicePropsChanged(flags.optBoolean("SERVICE_PROPERTIES", false));
    }

    @Override
    protected String getAuthHeaderName() {
        // The deviceUid given to the two-argument constructor is sent under this header name.
        return "x-fenvarex-lh-device-uid";
    }

}
