/*
 * Entering target mode enables the Baidu push components and starts the app lifecycle with its
 * crash handler; leaving undoes that and resets the lifecycle.
 */
package unnamed;

public final class TargetAppState extends ApplicationState {
    @Override
    public void onEnter() {
        setBaiduComponentsEnabled(true);
        AppLifecycle appLifecycle = AppLifecycle.instance;
        appLifecycle.installCrashHandler();
        appLifecycle.start();
    }

    @Override
    public void onExit() {
        AppLifecycle appLifecycle = AppLifecycle.instance;
        appLifecycle.restoreCrashHandler();
        appLifecycle.stop();
        appLifecycle.reset();
    }
}
