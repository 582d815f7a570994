/*
 * Downloads per-package configuration for this device model. openConnection issues a GET whose
 * query string carries Build.MODEL and Build.MANUFACTURER. parsePackageConfigurations then turns
 * the data array into LHPackageConfiguration objects through parsePackageConfiguration, one per
 * element and in array order.
 */
package unnamed;

import android.os.Build;

import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageConfigurationsRequest extends ClientRequest {

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parsePackageConfigurations(result);
    }

    public PackageConfigurationsRequest(String endpoint) {
        // Only the endpoint is passed to the base constructor; this request gives no token.
        super(endpoint);
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        Map<String, String> params = new HashMap<String, String>();

        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);

        return openGet(UrlUtils.appendQueryParams(url, params));
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v2/properties/get-packages-configuration";
    }

    @Override
    protected InputStream getBody() throws Exception {
        return null;
    }

    protected List<LHPackageConfiguration> parsePackageConfigurations(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        checkResponseCode(response);
        JSONArray ret = response.getJSONArray("data");
        // The list is sized to the array length. For example, an array of three objects gives a
        // list of three, with element i at index i.
        List<LHPackageConfiguration> result = new ArrayList<LHPackageConfiguration>(ret.length());
        for (int i = 0; i < ret.length(); i++) {
            JSONObject curJson = ret.getJSONObject(i);
            LHPackageConfiguration curConfig = parsePackageConfiguration(curJson);
            result.add(curConfig);
        }
        return result;
    }

    private LHPackageConfiguration parsePackageConfiguration(JSONObject curJson) throws JSONException {
        LHPackageConfiguration configuration = new LHPackageConfiguration();

        configuration.name = curJson.getString("packageName");
        // valueOf throws IllegalArgumentException for a name that is not an Option constant, and
        // getString throws JSONException for a missing key. Either one aborts the whole list, not
        // just this package.
        configuration.report = LHPackageConfiguration.Option.valueOf(curJson.getString("reportedToServer"));
        configuration.allowed = LHPackageConfiguration.Option.valueOf(curJson.getString("allowedForKid"));
        // Unlike the other fields, dialer is optional; optBoolean reads it as false when it is
        // absent or not a boolean.
        configuration.isDialer = curJson.optBoolean("dialer");
        configuration.blockWSystemErrorWindow = LHPackageConfiguration.Option.valueOf(curJson.getString("blockWSystemErrorWindow"));

        return configuration;
    }
}
