/*
 * Sends a changed package's details and icon to the server again and stores the server's copy with
 * iconSent set. It runs only for launchable packages that already have a local row. The task is
 * declared online-only, and its offline path throws UnsupportedOperationException.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenvarex.LHException;
import com.fenvarex.shared.objectmodel.LHApplication;

public class HandleUpdatedPackageTask extends AppListTask {

    private String packageName;

    @Override
    protected Object executeOnline() throws LHException {
        return processUpdatedPackage();
    }

    @Override
    protected Object executeOffline() throws LHException {
        return processUpdatedPackageOffline();
    }

    public HandleUpdatedPackageTask(BlockingContext blockingContext, String packageName) {
        super(blockingContext);
        this.packageName = packageName;
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE;
    }

    protected Void processUpdatedPackage() throws LHException {
        if (DebugConfig.isLogEnabled())
            LogDispatcher.debug("HandleUpdatedPackageTask", "Processing updated package " + packageName);

        if (!isLaunchable(packageName)) {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("HandleUpdatedPackageTask", "Package " + packageName + " is not launchable");
            return null;
        }

        DatabaseManager databaseManager = coreContext.getApplicationRepository();
        LHApplication app = databaseManager.getApplicationByPackage(packageName);

        if (app != null) {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("HandleUpdatedPackageTask", "LHApplication found in DB, updating icons");
            PackageManager packageManager = coreContext.getContext().getPackageManager();

            // If the lookup fails, the stored row is sent instead of a freshly built one.
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                app = createLHApplication(packageManager, appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                CrashLogger.logError("HandleUpdatedPackageTask", e);
            }

            AppWithIcon appWithIcon = cacheIcon(app);
            // When no icon can be produced, nothing is sent and the stored row is left unchanged.
            if (appWithIcon != null) {
                NotifyAppUpdatedRequest request = new NotifyAppUpdatedRequest(coreContext.getPackageName(), coreContext.getLabel(), appWithIcon, coreContext.isAppAllowed(appWithIcon.asApplication().packageName));
                // Unlike reportUpdatedApplications, a web error here reaches the caller.
                LHApplication updatedApp = (LHApplication) sendRequest(request);
                updatedApp.iconSent = true;
                databaseManager.saveApplication(updatedApp);
                if (DebugConfig.isLogEnabled())
                    LogDispatcher.debug("HandleUpdatedPackageTask", "Update completed");
            }
        } else {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("HandleUpdatedPackageTask", "LHApplication not found in DB");
        }

        return null;
    }

    protected Void processUpdatedPackageOffline() throws LHException {
        throw new UnsupportedOperationException();
    }
}
