/*
 * Registers this device with the server in one JSON POST and reads back the server-side
 * identifiers. getBody serialises the DeviceInfo given at construction, including the app list
 * built by buildLocalAppList. parseRegistrationResult rejects any response code other than 10000
 * with DeviceActivationFailedException. Otherwise it builds a RegisterDeviceResult from the data
 * object, mapping each registered app's internalId to its appId.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.target.core.impl.http.requests.device.DeviceActivationFailedException;
import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceRequest extends ClientRequest {

    private DeviceInfo deviceInfo;

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseRegistrationResult(result);
    }

    /**
     * Constructs request for registering device
     * @param endpoint the server address to send request to
     */
    public RegisterDeviceRequest(String endpoint, DeviceInfo deviceInfo) {
        // Only the endpoint reaches the base constructor; this request carries no linking token.
        super(endpoint);

        this.deviceInfo = deviceInfo;
    }

    /**
     * Builds one JSON object per app, in list order. An app whose object fails with JSONException
     * is logged through CrashLogger and left out while the rest are still added, so the array can
     * be shorter than the list.
     */
    protected JSONArray buildLocalAppList(List<LocalAppInfo> apps) {
        JSONArray approvedApps = new JSONArray();
        for (LocalAppInfo appInfo : apps) {
            try {
                JSONObject approvedApp = new JSONObject();
                approvedApp.put("name", appInfo.name);
                approvedApp.put("internalId", appInfo.packageName);
                // smallIcon is always sent as an empty string.
                approvedApp.put("smallIcon", "");
                approvedApp.put("system", appInfo.isSystemApp());
                approvedApps.put(approvedApp);
            } catch (JSONException e) {
                CrashLogger.logError("RegisterDeviceRequest", e);
            }
        }
        return approvedApps;
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v3/registration/register";
    }

    @Override
    protected InputStream getBody() throws Exception {
        JSONObject payload = new JSONObject();

        // org.json's put removes the key when the value is null, so a null UID, description or
        // time zone is left out of the payload instead of being sent as null.
        payload.put("deviceUID", deviceInfo.getDeviceUid());
        payload.put("description", deviceInfo.getDescription());
        payload.put("deviceTimeZone", deviceInfo.getDeviceTimeZone());
        payload.put("adminMode", deviceInfo.isAdminMode());

        // name() sends the enum constant's name. A null application type, identity or version
        // information throws NullPointerException while the body is built.
        payload.put("applicationType", deviceInfo.getApplicationType().name());
        payload.put("deviceIdentity", deviceInfo.getDeviceIdentity().toJson());
        payload.put("appVersion", deviceInfo.getVersionInformation().toJson());

        JSONArray approvedApps = buildLocalAppList(deviceInfo.getApps());
        payload.put("appLocalList", approvedApps);

        return toInputStream(payload.toString());
    }

    /**
     * Parses the JSON result of the registration request.
     * @param json the response stream received from server
     * @return data object describing the result of registration
     * @throws Exception
     */
    protected RegisterDeviceResult parseRegistrationResult(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);

        // getInt throws JSONException when code is missing. Any other code becomes
        // DeviceActivationFailedException carrying the text from parseErrorMessage, so data is
        // read only when the code is 10000.
        if (10000 != response.getInt("code")) {
            String errorMessage = super.parseErrorMessage(response);
            throw new DeviceActivationFailedException(errorMessage);
        }

        JSONObject returnValue = response.getJSONObject("data");
        long deviceId = returnValue.getLong("deviceId");
        String linkingToken = returnValue.getString("linkingToken");
        long expiresGmt = returnValue.getLong("expiresGmt");
        String gcmServerKey = returnValue.getString("gcmServerKey");

        JSONArray approvedAppsJson = returnValue.getJSONArray("registeredApps");
        int approvedAppsSize = approvedAppsJson.length();
        // The map is keyed by internalId, so a duplicate keeps the last appId. For example, two
        // entries with internalId a and appIds 5 then 7 leave a mapped to 7.
        Map<String, Long> approvedApps = new HashMap<String, Long>();

        for (int i = 0; i < approvedAppsSize; ++i) {
            JSONObject approvedAppJson = approvedAppsJson.getJSONObject(i);
            long appId = approvedAppJson.getLong("appId");
            String internalId = approvedAppJson.getString("internalId");

            approvedApps.put(internalId, appId);
        }
        return new RegisterDeviceResult(deviceId, linkingToken, expiresGmt, approvedApps, gcmServerKey);
    }

}
