/*
 * Callbacks from the kid-device settings rows to their presenter: open a settings page or flip one
 * switch.
 */
package unnamed;

/**
 * Actions of the kid-device settings rows.
 */
public interface KidDeviceSettingsContract extends LifecyclePresenter {
    void openLockSettings();

    void openAppsSettings();

    void openDebugSettings();

    void toggleNewAppsAllowed();

    void toggleDebugMode();

    void toggleDebugLogsWifi();

    void openDebugDialog();
}
