package unnamed;

/**
 * Contains current state of service properties.
 * 
 */
public class ServiceProperties {

    /**
     * Both flags start false on a new instance; the true default for missing keys comes only from
     * ServicePropertiesRequest's parsing.
     */
    private boolean gripEnabled;

    private boolean sdkEnabled;

    /**
     * @return the gripEnabled
     */
    public boolean isGripEnabled() {
        return gripEnabled;
    }

    /**
     * @param gripEnabled the gripEnabled to set
     */
    public void setGripEnabled(boolean gripEnabled) {
        this.gripEnabled = gripEnabled;
    }

    /**
     * @return the sdkEnabled
     */
    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    /**
     * @param sdkEnabled the sdkEnabled to set
     */
    public void setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
    }
}
