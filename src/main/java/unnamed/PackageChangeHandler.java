/*
 * Receives package install, update and remove events and turns each one into a task for the
 * server. Each callback does nothing unless the app is in kid (target) mode, then hands the
 * matching task to the context's executor through run.
 */
package unnamed;

/**
 * Reports to the server the apps installed on, updated on and removed from the device
 * (PackageChangedReceiver), in kid mode only.
 */
public class PackageChangeHandler implements PackageListener {
    private final BlockingContext context;

    public PackageChangeHandler(BlockingContext context) {
        this.context = context;
    }

    @Override
    public void onPackageAdded(String packageName) throws Exception {
        // The mode is read on every event, so a device that switches modes starts or stops
        // reporting without re-registering the listener.
        if (!AppLifecycle.instance.isTargetMode()) {
            return;
        }
        context.getTaskExecutor().run(new HandleAddedPackageTask(context, packageName));
    }

    @Override
    public void onPackageUpdated(String packageName) throws Exception {
        if (!AppLifecycle.instance.isTargetMode()) {
            return;
        }
        context.getTaskExecutor().run(new HandleUpdatedPackageTask(context, packageName));
    }

    @Override
    public void onPackageRemoved(String packageName) throws Exception {
        if (!AppLifecycle.instance.isTargetMode()) {
            return;
        }
        context.getTaskExecutor().run(new HandleRemovedPackageTask(context, packageName));
    }
}
