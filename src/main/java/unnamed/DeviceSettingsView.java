/*
 * View methods for the device settings screen: set the enhanced-lock widget layout, read and set
 * checkboxes, and show or hide the two debug-data entries.
 */
package unnamed;

public interface DeviceSettingsView extends BaseView {
   void setEnhancedLockStatus(int widgetLayout);

   boolean isLockNewAppsChecked();

   void setLockNewAppsChecked(boolean checked);

   void showSendDebugDataViaWifi();

   void hideSendDebugDataViaWifi();

   void showSendDebugData();

   void hideSendDebugData();

   void setDebugModeChecked(boolean checked);

   void setSendDebugDataViaWifiChecked(boolean checked);
}
