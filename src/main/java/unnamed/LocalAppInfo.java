package unnamed;

import com.fenvarex.shared.objectmodel.LHApplication;

/**
 * An app installed on this device, with the system flag the server is told at registration.
 */
public class LocalAppInfo extends LHApplication {
    private final boolean systemApp;

    public LocalAppInfo(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public boolean isSystemApp() {
        return systemApp;
    }
}
