/*
 * Navigation callbacks that a host implements for the device monitor screen. Most of them take the
 * id of the device being viewed.
 */
package unnamed;

public interface DeviceMonitorNavigator {
    void onDeviceMonitorViewCreated(long deviceId);

    void openHistory(long deviceId);

    void openTimeLimits(long deviceId);

    void openApps(long deviceId);

    void openReport(long deviceId);

    void openControlView(long deviceId);

    void openCloseRunningApp(long deviceId);

    void onRunningAppClosed();
}
