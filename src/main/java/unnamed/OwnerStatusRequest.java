/*
 * Asks the server whether the owner of one device allows a reporting mode, using a GET with no
 * body. The device UID goes to the base constructor as its second argument. It is also kept so
 * that openConnection can append it as the deviceUID query parameter. parseProReportAllowed
 * returns the proReportAllowed boolean nested under data.
 */
package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Checks whether PRO Report mode is allowed for the owner of the device.
 *
 */
public class OwnerStatusRequest extends ClientRequest {

    private final String deviceUid;

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseProReportAllowed(result);
    }

    public OwnerStatusRequest(String endpoint, String deviceUid) {
        super(endpoint, deviceUid);

        this.deviceUid = deviceUid;
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // The device UID travels in the query string, because this GET sends no body.
        params.put("deviceUID", deviceUid);
        return openGet(UrlUtils.appendQueryParams(url, params));
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v2/registration/get-owner";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected Boolean parseProReportAllowed(InputStream result) throws Exception {
        JSONObject response = super.parseJson(result);
        checkResponseCode(response);
        // getJSONObject and getBoolean throw JSONException when data or proReportAllowed is
        // missing, so an absent value is never read as false.
        JSONObject data = response.getJSONObject("data");
        return data.getBoolean("proReportAllowed");
    }

}
