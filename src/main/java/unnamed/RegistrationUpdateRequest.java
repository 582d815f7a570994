package unnamed;

import com.fenvarex.shared.http.exceptions.LHWebException;

import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Request to update the registration information with the server
 * 
 */
public class RegistrationUpdateRequest extends ClientRequest {

    private final UpdateInfo updateInfo;

    @Override
    protected Object parseResponse(InputStream result) throws Exception {
        return parseUpdateResult(result);
    }

    /**
     * Constructs the request to update registration data with the server.
     * @param endpoint the server address
     * @param token the linking token for authorization
     * @param info the information describing what to update
     */
    public RegistrationUpdateRequest(String endpoint, String token, UpdateInfo info) {
        super(endpoint, token);
        // The UpdateInfo is kept as given and read only when getBody runs, so changes made to it
        // before then are sent.
        this.updateInfo = info;
    }

    @Override
    protected HttpsURLConnection openConnection(String url) throws Exception {
        return openJsonPost(url);
    }

    @Override
    protected String getUrl() throws LHWebException {
        return "api/client/v1/registration/update-information";
    }

    @Override
    protected InputStream getBody() throws Exception {
        // JSONObject.put removes the key when the value is null, so every unset field is left out
        // of the body rather than sent as null.
        JSONObject root = new JSONObject();

        // The Boolean and Long getters resolve to put(String, Object) without unboxing, so null
        // values cause no NullPointerException.
        root.put("deviceTimeZone", updateInfo.getDeviceTimeZone());
        root.put("gcmRegistrationId", updateInfo.getGcmRegistrationId());
        root.put("adminMode", updateInfo.isAdminMode());
        String breakState = updateInfo.getBreakState();
        // An empty breakState is treated like null and so is omitted too.
        if (breakState == null || breakState.isEmpty()) {
            breakState = null;
        }
        root.put("breakState", breakState);
        // breakId starts at -1 rather than null, so it is sent unless explicitly set to null.
        root.put("breakId", updateInfo.getBreakId());
        root.put("standBy", updateInfo.isStandBy());
        root.put("rooted", updateInfo.isRooted());

        // optional
        if (updateInfo.getAppInfo() != null) {
            root.put("appVersion", updateInfo.getAppInfo().toJson());
        }

        // optional
        if (updateInfo.getDailyAstMinutes() != null) {
            root.put("dailyAstMinutes", updateInfo.getDailyAstMinutes());
        }

        return toInputStream(root.toString());
    }

    /**
     * Success returns null; a rejected code surfaces as whatever checkResponseCode throws.
     */
    protected Void parseUpdateResult(InputStream json) throws Exception {
        JSONObject response = super.parseJson(json);
        super.checkResponseCode(response);
        return null;
    }

    /**
     * Holds the fields for one update. All start null except breakId, so an untouched instance
     * sends just {"breakId":-1}.
     */
    public static final class UpdateInfo {

        private String deviceTimeZone = null;
        private String gcmRegistrationId = null;
        private Boolean adminMode = null;
        private String breakState = null;
        private Long breakId = -1L;
        private Boolean standBy = null;
        private AppVersion appInfo = null;
        private Integer dailyAstMinutes = null;
        private Boolean rooted = null;

        /**
         * @return the deviceTimeZone
         */
        public String getDeviceTimeZone() {
            return deviceTimeZone;
        }

        /**
         * @param deviceTimeZone the deviceTimeZone to set
         */
        public void setDeviceTimeZone(String deviceTimeZone) {
            this.deviceTimeZone = deviceTimeZone;
        }

        /**
         * @return the gcmRegistrationId
         */
        public String getGcmRegistrationId() {
            return gcmRegistrationId;
        }

        /**
         * @param gcmRegistrationId the gcmRegistrationId to set
         */
        public void setGcmRegistrationId(String gcmRegistrationId) {
            this.gcmRegistrationId = gcmRegistrationId;
        }

        /**
         * @return the adminMode
         */
        public Boolean isAdminMode() {
            return adminMode;
        }

        /**
         * @param adminMode the adminMode to set
         */
        public void setAdminMode(Boolean adminMode) {
            this.adminMode = adminMode;
        }

        /**
         * @return the breakState
         */
        public String getBreakState() {
            return breakState;
        }

        /**
         * @param breakState the breakState to set
         */
        public void setBreakState(String breakState) {
            this.breakState = breakState;
        }

        /**
         * @return the standBy
         */
        public Boolean isStandBy() {
            return standBy;
        }

        /**
         * @param standBy the standBy to set
         */
        public void setStandBy(Boolean standBy) {
            this.standBy = standBy;
        }

        /**
         * @return the appInfo
         */
        public AppVersion getAppInfo() {
            return appInfo;
        }

        /**
         * @param appInfo the appInfo to set
         */
        public void setAppInfo(AppVersion appInfo) {
            this.appInfo = appInfo;
        }

        /**
         * @return the dailyAstMinutes
         */
        public Integer getDailyAstMinutes() {
            return dailyAstMinutes;
        }

        /**
         * @return the breakId
         */
        public Long getBreakId() {
            return breakId;
        }

        /**
         * @param breakId the breakId to set
         */
        public void setBreakId(Long breakId) {
            this.breakId = breakId;
        }

        /**
         * @param dailyAstMinutes the dailyAstMinutes to set
         */
        public void setDailyAstMinutes(Integer dailyAstMinutes) {
            this.dailyAstMinutes = dailyAstMinutes;
        }

        /**
         * @return the rooted
         */
        public Boolean isRooted() {
            return rooted;
        }

        /**
         * @param rooted the rooted to set
         */
        public void setRooted(Boolean rooted) {
            this.rooted = rooted;
        }
    }
}
