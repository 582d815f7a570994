package unnamed;

import java.util.Map;

/**
 * Activation result of a device
 *
 */
public class RegisterDeviceResult {

    private long deviceId;
    private String linkingToken;
    private long expiresGmt;
    private Map<String, Long> appIds;
    private String gcmServerKey;

    /**
     * Constructs the RegisterDeviceResult instance.
     * @param deviceId the device ID
     * @param linkingToken the linking token generated for this device
     * @param expiresGmt the time when the linking token expires
     * @param appIds the ids of the registered apps, keyed by internal id
     * @param gcmServerKey the GCM Server Key returned for this device
     * */
    public RegisterDeviceResult(long deviceId, String linkingToken, long expiresGmt, Map<String, Long> appIds, String gcmServerKey) {
        this.deviceId = deviceId;
        this.linkingToken = linkingToken;
        this.expiresGmt = expiresGmt;
        // The map is kept by reference, and getAppIds hands back that same map, so changes on
        // either side are visible to both.
        this.appIds = appIds;
        this.gcmServerKey = gcmServerKey;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getLinkingToken() {
        return linkingToken;
    }

    /**
     * Keys are the internalId strings from the registration response, values the matching appId
     * numbers.
     */
    public Map<String, Long> getAppIds() {
        return appIds;
    }

    public String getGcmServerKey() {
        return gcmServerKey;
    }
}
