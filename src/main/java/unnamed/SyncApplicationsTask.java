/*
 * Registers the device with the server, sending its app list, then rebuilds the local app tables
 * from that list. Package configurations are read before clearAllTables and written back after it,
 * so they survive the wipe while the application rows are replaced. Each app takes its server id
 * from the reply map by package name and keeps its own id when the map has none; the apps are then
 * saved. The task is declared online-only, and offline it throws ConnectionRequiredException.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.ConnectionRequiredException;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;

import java.util.List;
import java.util.Map;

public class SyncApplicationsTask extends ConnectionAwareTask {

    private String accountName;
    private String deviceName;
    private List<LocalAppInfo> applications;
    private AppVersion settings;

    @Override
    protected Object executeOnline() throws LHException {
        return syncApplications();
    }

    @Override
    protected Object executeOffline() throws LHException {
        return syncOffline();
    }

    public SyncApplicationsTask(BlockingContext blockingContext, String accountName, List<LocalAppInfo> applications, String deviceName, AppVersion settings) {
        super(blockingContext);
        this.accountName = accountName;
        this.applications = applications;
        this.deviceName = deviceName;
        this.settings = settings;
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE;
    }

    protected RegisterDeviceResult syncApplications() throws LHException {
        DeviceIdentifier.DeviceDetails deviceDetails = DeviceIdentifier.getDeviceInfo(coreContext.getContext());
        DeviceInfo deviceInfo = new DeviceInfo(coreContext.getLabel(), accountName, deviceName, coreContext.isServiceRunning(), AppEdition.DT_PRO, deviceDetails, applications, settings);

        RegisterDeviceRequest request = new RegisterDeviceRequest(coreContext.getPackageName(), deviceInfo);
        RegisterDeviceResult registerDeviceResult = (RegisterDeviceResult) sendRequest(request);

        List<LHPackageConfiguration> packageConfigurations = coreContext.getApplicationRepository().getAllPackageConfigurations();

        // If the server request throws, this line is never reached and the local tables stay as
        // they were.
        coreContext.getApplicationRepository().clearAllTables();

        coreContext.getApplicationRepository().savePackageConfigurations(packageConfigurations);

        updateApplicationIds(registerDeviceResult.getAppIds());
        return registerDeviceResult;
    }

    private void updateApplicationIds(Map<String, Long> appIds) throws LHException {
        // The ids are written into the objects of the list passed to the constructor, so the
        // caller's objects carry the new ids too.
        for (LHApplication application : applications) {
            Long newId = appIds.get(application.packageName);
            if (newId != null)
                application.applicationId = newId;
        }

        coreContext.getApplicationRepository().saveApplications(applications);
    }

    protected RegisterDeviceResult syncOffline() throws LHException {
        throw new ConnectionRequiredException();
    }
}
