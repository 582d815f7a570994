/*
 * Reports the removal of one package that has a local row. A static set, guarded by synchronized
 * methods, lets only one task per package name report at a time across all instances, and a second
 * task for the same name returns at once. The name is released in finally, and
 * reportRemovedApplications deletes the row only after success, so after a failure a later task
 * can try again. Offline, a full app-list check is queued.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.shared.objectmodel.LHApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HandleRemovedPackageTask extends AppListTask {
    private String packageName;

    // Packages whose removal is currently being reported
    private static final Set<String> processingPackages = new HashSet<String>();

    @Override
    protected Object executeOnline() throws LHException {
        return processRemovedPackage();
    }

    @Override
    protected Object executeOffline() throws LHException {
        return processRemovedPackageOffline();
    }

    public HandleRemovedPackageTask(BlockingContext blockingContext, String packageName) {
        super(blockingContext);
        this.packageName = packageName;
    }

    @Override
    protected ConnectionMode runInBackground() {
        return ConnectionMode.ONLINE_AND_OFFLINE;
    }

    protected Void processRemovedPackage() throws LHException {
        if (DebugConfig.isLogEnabled())
            LogDispatcher.debug("HandleRemovedPackageTask", "Processing removed package " + packageName);

        DatabaseManager databaseManager = coreContext.getApplicationRepository();
        // A package with no local row sends nothing and queues nothing.
        LHApplication app = databaseManager.getApplicationByPackage(packageName);

        if (app != null) {
            if (!tryStartProcessing(packageName)) {
                if (DebugConfig.isLogEnabled())
                    LogDispatcher.debug("HandleRemovedPackageTask", "Package " + packageName + " is being processed, exiting");
                return null;
            }

            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("HandleRemovedPackageTask", "LHApplication found in DB, removing");

            List<LHApplication> removedApps = new ArrayList<LHApplication>();
            removedApps.add(app);
            try {
                reportRemovedApplications(removedApps);
            } finally {
                finishProcessing(packageName);
            }
        } else {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("HandleRemovedPackageTask", "LHApplication not found in DB");
        }
        return null;
    }

    protected Void processRemovedPackageOffline() throws LHException {
        coreContext.getSettings().addDelayedTask(new DelayedAppListCheck());
        return null;
    }

    /**
     * Checks and adds in one synchronized step, so two threads can't both find the name free.
     */
    private static synchronized boolean tryStartProcessing(String packageName) {
        if (processingPackages.contains(packageName)) {
            return false;
        }

        processingPackages.add(packageName);

        return true;
    }

    private static synchronized void finishProcessing(String packageName) {
        processingPackages.remove(packageName);
    }
}
