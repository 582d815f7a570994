/*
 * Builds the device's list of user-facing apps and keeps the server and the local database in step
 * with it. collectNewApplications gathers launcher apps, minus home-screen apps and unreported
 * package configurations, plus any reported package configuration that is still installed.
 * subtractApplications compares that list with stored rows by package name. The report methods
 * send install, uninstall and update requests through sendRequest and write to the repository only
 * after the call returns. DelayedAppListCheck replays the full comparison later and queues itself
 * again while offline.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHPackageConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply runInBackground, executeOnline and executeOffline. The helpers here use the
 * inherited coreContext for the package manager, the repository and the labels each request
 * carries.
 */
public abstract class AppListTask<RES> extends ConnectionAwareBaseTask<RES> {

    protected AppListTask(BlockingContext blockingContext) {
        super(blockingContext);
    }

    /**
     * Launcher activities come first, one entry per package: an app with two launcher activities
     * yields one entry because foundPackages drops the second. Home-screen packages and names from
     * unreported package configurations are left out. Then each reported package configuration not
     * yet seen is looked up by name, so a tracked package without a launcher activity still
     * appears. A lookup failure, such as a package that is no longer installed, is logged and that
     * package is skipped.
     */
    protected List<LocalAppInfo> collectNewApplications() {
        PackageManager packageManager = coreContext.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request a list of activities with the LAUNCHER category.
        List<ResolveInfo> appResolveInfos = packageManager.queryIntentActivities(mainIntent, 0);

        List<LocalAppInfo> result = new ArrayList<LocalAppInfo>();
        HashSet<String> foundPackages = new HashSet<String>();
        HashSet<String> homePackages = getHomePackageNames();

        DatabaseManager databaseManager = coreContext.getApplicationRepository();
        for (ResolveInfo resolveInfo : appResolveInfos) {
            // Entries without activityInfo are skipped because createAppFromResolveInfo reads its
            // applicationInfo.
            if (resolveInfo.activityInfo != null) {
                LocalAppInfo app = createAppFromResolveInfo(packageManager, resolveInfo);
                // The excluded names are read from the repository again for every resolved
                // activity, not once before the loop.
                List<String> excludedPackages = getExcludedPackages(databaseManager);
                if (!excludedPackages.contains(app.packageName)
                    && !foundPackages.contains(app.packageName)
                    && !homePackages.contains(app.packageName)) {
                    result.add(app);
                    foundPackages.add(app.packageName);
                }
            }
        }

        // Only packages not already added from the launcher query are looked up, so no package
        // appears twice in the result.
        List<String> trackedPackages = getTrackedPackages(databaseManager);
        for (String packageName : trackedPackages) {
            if (!foundPackages.contains(packageName)) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    result.add(createAppFromInfo(packageManager, applicationInfo));
                    foundPackages.add(packageName);
                } catch (Exception e) {
                    CrashLogger.logDebug("ApplicationTask", e);
                }
            }
        }
        return result;
    }

    /**
     * Collects the packages that answer the home intent (MAIN with HOME and DEFAULT), so launchers
     * stay out of the app list and count as not launchable. A failure reading one entry skips that
     * entry. A failure of the whole query returns whatever was gathered, possibly an empty set.
     */
    private HashSet<String> getHomePackageNames() {
        HashSet<String> ret = new HashSet<String>();
        PackageManager packageManager = coreContext.getContext().getPackageManager();
        // Packages handling the home screen intent (CATEGORY_HOME with CATEGORY_DEFAULT)
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            for (ResolveInfo info : packageManager.queryIntentActivities(mainIntent,0)) {
                try {
                    String name = info.activityInfo.applicationInfo.packageName;
                    if (!ret.contains(name))
                        ret.add(name);
                } catch (Throwable ex) {
                    CrashLogger.logDebug("ApplicationTask", ex);
                }
            }
        } catch (Throwable ex) {
            CrashLogger.logDebug("ApplicationTask", ex);
        }

        return ret;
    }

    /**
     * The constructor receives whether the FLAG_SYSTEM bit is set. applicationId stays -1 until a
     * server reply in reportNewApplications supplies a real id.
     */
    protected LocalAppInfo createAppFromResolveInfo(PackageManager packageManager, ResolveInfo resolveInfo) {
        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
        LocalAppInfo app = new LocalAppInfo((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        app.packageName = appInfo.packageName;
        app.name = String.valueOf(appInfo.loadLabel(packageManager));
        app.applicationId = -1;
        app.allowed = true;
        return app;
    }

    /**
     * Sets the same fields as createAppFromResolveInfo, but for a package looked up by name,
     * taking the label from getApplicationLabel.
     */
    protected LocalAppInfo createAppFromInfo(PackageManager packageManager, ApplicationInfo appInfo) {
        String packageName = appInfo.packageName;
        LocalAppInfo app = new LocalAppInfo((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        app.packageName = packageName;
        app.name = String.valueOf(packageManager.getApplicationLabel(appInfo));
        app.applicationId = -1;
        app.allowed = true;
        return app;
    }

    /**
     * Builds a plain LHApplication with no system flag. It is used when a single package is
     * reported or refreshed.
     */
    protected LHApplication createLHApplication(PackageManager packageManager, ApplicationInfo appInfo) {
        String packageName = appInfo.packageName;
        LHApplication app = new LHApplication();
        app.packageName = packageName;
        app.name = String.valueOf(packageManager.getApplicationLabel(appInfo));
        app.applicationId = -1;
        app.allowed = true;
        return app;
    }

    /**
     * Returns the minuend entries whose package name appears nowhere in subtrahend, keeping their
     * order and duplicates. The list to remove is the first argument. Example: subtrahend [a, b]
     * and minuend [b, c, c] give [c, c]. The cost grows with the product of the two sizes.
     */
    protected List<LHApplication> subtractApplications(List<? extends LHApplication> subtrahend, List<? extends LHApplication> minuend) {
        List<LHApplication> res = new ArrayList<LHApplication>();
        for (LHApplication minuendApp : minuend) {
            boolean found = false;
            for (LHApplication subtrahendApp : subtrahend)
                if (subtrahendApp.packageName.equals(minuendApp.packageName)) {
                    found = true;
                    break;
                }
            if (!found)
                res.add(minuendApp);
        }
        return res;
    }

    /**
     * Keeps order and size, so position i of the result is the id of entry i. A -1 id on an entry
     * that has no server id yet is passed through unchanged.
     */
    protected List<Long> toApplicationIds(List<LHApplication> list) {
        List<Long> res = new ArrayList<Long>(list.size());
        for (LHApplication app : list)
            res.add(app.applicationId);
        return res;
    }

    /**
     * Local rows are deleted once the server is told. If sendRequest throws, the rows stay, so a
     * later check of the whole list finds the apps removed again, and the exception propagates to
     * the caller.
     */
    protected void reportRemovedApplications(List<LHApplication> list) throws LHWebException {
        // An empty list sends nothing and touches no rows.
        if (list.size() > 0) {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Reporting " + list.size() + " removed applications to server");

            List<Long> applicationIds = toApplicationIds(list);
            NotifyAppsUninstalledRequest request = new NotifyAppsUninstalledRequest(coreContext.getPackageName(), coreContext.getLabel(), applicationIds);
            sendRequest(request);
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Success, removing applications from local DB");
            coreContext.getApplicationRepository().deleteApplications(list);
        }
    }

    /**
     * Apps whose icon can't be produced are dropped, so the result may be shorter than the input,
     * and callers report only the apps that remain.
     */
    protected List<AppWithIcon> loadIcons(final List<LHApplication> list) {
        List<AppWithIcon> res = new ArrayList<AppWithIcon>(list.size());
        for (LHApplication app : list) {
            AppWithIcon appWithIcon = cacheIcon(app);
            if (appWithIcon != null)
                res.add(appWithIcon);
        }
        return res;
    }

    /**
     * Returns null when neither the package icon nor the bundled default drawable yields a bitmap,
     * or when any step throws. The error is logged and not rethrown.
     */
    protected AppWithIcon cacheIcon(LHApplication app) {
        if (DebugConfig.isLogEnabled())
            LogDispatcher.debug("ApplicationTask", "Caching icon for " + app.packageName);
        Context ctx = coreContext.getContext();
        AppWithIcon appWithIcon;
        try {
            // Try to get icon bitmap directly from package
            // It will give original app icon, but occasionally app can have no associated icon
            // In this case we grab icon image from resources.
            Bitmap iconBitmap = BitmapUtils.getAppIconBitmap(ctx, app.packageName);
            if (iconBitmap == null) {
                if (DebugConfig.isLogEnabled())
                    LogDispatcher.debug("ApplicationTask", "LHApplication has no icon, using default");

                Drawable d = ctx.getResources().getDrawable(R.drawable.core_default_app);
                if (d != null)
                    iconBitmap = BitmapUtils.drawableToBitmap(d);
            }
            if (iconBitmap == null) {
                if (DebugConfig.isLogEnabled())
                    LogDispatcher.warn("ApplicationTask", "Icon for application is not found, skipping it");
                return null;
            }
            // The encoded bytes go into the AppWithIcon that the install and update requests
            // carry.
            byte[] iconBytes = BitmapUtils.bitmapToBytes(iconBitmap);
            appWithIcon = new AppWithIcon(app, iconBytes);
        } catch (Throwable ex) {
            CrashLogger.logError("ApplicationTask", ex);
            return null;
        }

        return appWithIcon;
    }

    /**
     * Sends every app that got an icon in one request and expects a map from package name to
     * server id. Each sent app is then saved locally, taking its server id when the map has one.
     * Apps dropped by loadIcons are neither sent nor saved. A web failure throws before any row is
     * saved.
     */
    protected void reportNewApplications(List<LHApplication> list) throws LHWebException {
        if (list.size() > 0) {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Reporting " + list.size() + " new applications to server");
            List<AppWithIcon> appsWithIcons = loadIcons(list);
            final NotifyAppsInstalledRequest request = new NotifyAppsInstalledRequest(coreContext.getPackageName(), coreContext.getLabel(), appsWithIcons, false, coreContext);
            Map<String, Long> appsWithIds = (Map<String, Long>) sendRequest(request);
            DatabaseManager repository = coreContext.getApplicationRepository();
            for (AppWithIcon appWithIcon : appsWithIcons) {
                LHApplication app = appWithIcon.asApplication();
                Long applicationId = appsWithIds.get(app.packageName);
                if (DebugConfig.isLogEnabled())
                    LogDispatcher.debug("ApplicationTask", applicationId + " application ID for " + app.packageName);
                if (applicationId != null)
                    app.applicationId = applicationId;
                repository.saveApplication(app);
            }
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Updating completed");
        }
    }

    /**
     * Unlike the other report methods, each app goes in its own request. A failure for one app is
     * logged and the loop moves on, so nothing reaches the caller. The object the server returns,
     * with iconSent set, is saved as the local row.
     */
    protected void reportUpdatedApplications(List<LHApplication> list) {
        if (list.size() > 0) {
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Reporting " + list.size() + " updated applications to server");
            List<AppWithIcon> appsWithIcons = loadIcons(list);

            DatabaseManager databaseManager = coreContext.getApplicationRepository();
            for (AppWithIcon newApp : appsWithIcons) {
                try {
                    NotifyAppUpdatedRequest request = new NotifyAppUpdatedRequest(coreContext.getPackageName(), coreContext.getLabel(), newApp, coreContext.isAppAllowed(newApp.asApplication().packageName));
                    LHApplication serverApp = (LHApplication) sendRequest(request);
                    serverApp.iconSent = true;
                    databaseManager.saveApplication(serverApp);
                    if (DebugConfig.isLogEnabled())
                        LogDispatcher.debug("ApplicationTask", "App with packageName='" + serverApp.packageName + "' updated");
                } catch (Throwable ex) {
                    CrashLogger.logError("ApplicationTask", ex);
                }
            }
            if (DebugConfig.isLogEnabled())
                LogDispatcher.debug("ApplicationTask", "Updating completed");
        }
    }

    /**
     * A package counts as launchable when it has a launcher activity and does not answer the home
     * intent. Home apps are rejected before the launcher query runs.
     */
    protected boolean isLaunchable(String packageName) {
        HashSet<String> homePackageNames = getHomePackageNames();
        if (homePackageNames.contains(packageName)) return false;

        PackageManager packageManager = coreContext.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appResolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
        boolean found = false;
        for (ResolveInfo resolveInfo : appResolveInfos) {
            String appPackageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (appPackageName.equals(packageName)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Names of package configurations the repository lists as unreported; collectNewApplications
     * leaves these packages out.
     */
    private List<String> getExcludedPackages(DatabaseManager repository) {
        List<String> res = new ArrayList<String>();
        for (LHPackageConfiguration config : repository.getUnreportedPackageConfigurations()) {
            res.add(config.name);
        }
        return res;
    }

    /**
     * Names of reported package configurations; collectNewApplications adds any of these that are
     * still installed, even without a launcher entry.
     */
    private List<String> getTrackedPackages(DatabaseManager repository) {
        List<String> res = new ArrayList<String>();
        for (LHPackageConfiguration config : repository.getReportedPackageConfigurations()) {
            res.add(config.name);
        }
        return res;
    }

    /**
     * Only NameNotFoundException is caught; it is logged and the method returns false.
     */
    protected boolean isInstalled(String packageName) {
        ApplicationInfo info = null;
        try {
            info = coreContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            CrashLogger.logError("ApplicationTask", e);
        }
        return info != null;
    }

    /**
     * Queued when an app was installed or removed while offline. Replayed once the server is back,
     * it compares the device's apps with the stored ones and reports the ones added and removed.
     */
    public static final class DelayedAppListCheck extends AbstractDelayedTask {
        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public void run() throws LHException {
            // The work runs in a new AppListTask on the task executor. When that task takes its
            // offline path, it queues a fresh DelayedAppListCheck, so the check waits for the next
            // connection.
            context.getTaskExecutor().execute(new AppListTask<Void>(context) {
                @Override
                protected ConnectionMode runInBackground() {
                    return ConnectionMode.ONLINE_AND_OFFLINE;
                }

                @Override
                protected Void executeOnline() throws LHException {
                    List<LocalAppInfo> installed = collectNewApplications();
                    List<LHApplication> stored = coreContext.getApplicationRepository().getAllApplications();
                    // New apps are installed ones that are missing from storage. Removed apps are
                    // stored rows that match no installed app. New apps are reported first, and a
                    // web failure there throws before any removal is reported.
                    reportNewApplications(subtractApplications(stored, installed));
                    reportRemovedApplications(subtractApplications(installed, stored));
                    return null;
                }

                @Override
                protected Void executeOffline() {
                    coreContext.getSettings().addDelayedTask(new DelayedAppListCheck());
                    return null;
                }
            });
        }

        @Override
        public int jsonSerialize(JSONObject out) {
            return 1;
        }

        @Override
        public void jsonDeserialize(int version, JSONObject in) {
        }
    }
}
