/*
 * Mutable holder of client-side state that ClientRequest.onConnected turns into a JSON request
 * header for each request it is set on. Fields start at zero, false or null. A null break state
 * keeps both break fields out of the header, so breakId is sent only together with a break state.
 */
package unnamed;

public class ClientExtras {
    private UsageRestriction breakState = null;
    /**
     * Put into the header only when breakState is set. org.json's put drops the key when given
     * null, so a null id is then simply absent.
     */
    private Long breakId = null;
    private int dailyAstMinutes;
    private long debugModeEnabledGmt;
    private boolean debugMode;
    private boolean debugLogsSendWifiRequired;

    public int getDailyAstMinutes() {
        return dailyAstMinutes;
    }

    public void setDailyAstMinutes(int dailyAstMinutes) {
        this.dailyAstMinutes = dailyAstMinutes;
    }

    public void setBreakState(UsageRestriction breakState) {
        this.breakState = breakState;
    }

    public UsageRestriction getBreakState() {
        return breakState;
    }

    public Long getBreakId() {
        return breakId;
    }

    public void setBreakId(Long breakId) {
        this.breakId = breakId;
    }

    public long getDebugModeEnabledGmt() {
        return debugModeEnabledGmt;
    }

    public void setDebugModeEnabledGmt(long debugModeEnabledGmt) {
        this.debugModeEnabledGmt = debugModeEnabledGmt;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugLogsSendWifiRequired() {
        return debugLogsSendWifiRequired;
    }

    public void setDebugLogsSendWifiRequired(boolean debugLogsSendWifiRequired) {
        this.debugLogsSendWifiRequired = debugLogsSendWifiRequired;
    }
}
