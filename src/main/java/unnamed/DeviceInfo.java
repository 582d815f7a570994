package unnamed;

import java.util.List;
import java.util.TimeZone;

/**
 * What the device sends when it registers: its uid and name, whether device admin is on, the app
 * edition, hardware details, the installed apps and this app's version. The account name is not
 * sent.
 */
public class DeviceInfo {
    private final String deviceUid;
    private final String description;
    private final boolean adminMode;
    private final AppEdition applicationType;
    private final DeviceIdentifier.DeviceDetails deviceIdentity;
    private final List<LocalAppInfo> apps;
    private final AppVersion versionInformation;

    public DeviceInfo(String deviceUid, String accountName, String description, boolean adminMode, AppEdition applicationType,
                      DeviceIdentifier.DeviceDetails deviceIdentity, List<LocalAppInfo> apps, AppVersion versionInformation) {
        this.deviceUid = deviceUid;
        this.description = description;
        this.adminMode = adminMode;
        this.applicationType = applicationType;
        this.deviceIdentity = deviceIdentity;
        this.apps = apps;
        this.versionInformation = versionInformation;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getDescription() {
        return description;
    }

    /** The device's current time zone id, such as "Europe/Berlin". */
    public String getDeviceTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public boolean isAdminMode() {
        return adminMode;
    }

    public AppEdition getApplicationType() {
        return applicationType;
    }

    public DeviceIdentifier.DeviceDetails getDeviceIdentity() {
        return deviceIdentity;
    }

    public List<LocalAppInfo> getApps() {
        return apps;
    }

    public AppVersion getVersionInformation() {
        return versionInformation;
    }
}
