/*
 * Backs the settings screen of the kid device selected in the shared connected-devices repository.
 * It re-reads that device on every action and refresh instead of keeping it. While started, the
 * presenter is registered as a repository observer, so device changes refresh the lock icon and
 * debug rows, and a deleted device closes the screen. Toggles send requests through a
 * KidDevicesHandler and update the view or the device object from the callbacks. The open* methods
 * only forward to the SettingsNavigator, and only when one was given.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.observers.ConnectedKidDevicesRepositoryObserver;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.SetDebugLogsSendWifiRequiredCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.commands.SetDebugModeCommand;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class KidDeviceSettingsPresenter extends BasePresenter implements KidDeviceSettingsContract, ConnectedKidDevicesRepositoryObserver {

    private final DeviceSettingsView view;
    private final SettingsNavigator navigator;
    private final KidDevicesHandler kidDevicesHandler;

    public KidDeviceSettingsPresenter(DeviceSettingsView view, SettingsNavigator navigator) {
        super(view);
        this.view = view;
        this.navigator = navigator;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    @Override
    public void loadData() {
        // Shows the view's own progress before filling in the title. The title is left unset when
        // no device is selected.
        super.loadData();
        if (view != null)
            view.showProgress();

        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null && view != null)
            view.showTitle(device.getDescription());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop. The three refreshes then bring the lock
        // icon, the new-apps box and the debug rows up to date with the current device.
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().registerConnectedKidDeviceRepositoryObserver(this);
        updateLockIcon();
        updateNewAppsState();
        updateDebugModeUi();
    }

    @Override
    public void onStop() {
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().removeConnectedKidDevicesRepositoryObserver(this);
        super.onStop();
    }

    @Override
    public void openLockSettings() {
        if (navigator != null)
            navigator.openDescriptionDialog();
    }

    @Override
    public void openAppsSettings() {
        if (navigator != null)
            navigator.openSecurity();
    }

    @Override
    public void openDebugSettings() {
        if (navigator != null)
            navigator.openNotifications2();
    }

    @Override
    public void toggleNewAppsAllowed() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null) {
            // The box means new apps are locked, since updateNewAppsState checks it when they are
            // not allowed, so its negation is sent as the allowed value. Example: the box reads
            // checked, so false is sent; success keeps it checked, while failure unchecks it and
            // shows a toast. A null view reads as unchecked, so true is sent.
            boolean newAppsAllowed = view != null && view.isLockNewAppsChecked();
            kidDevicesHandler.setNewApplicationsAllowed(device.getDeviceId(), !newAppsAllowed, new RequestCallback<VoidResult>() {
                @Override
                public void onRequestSuccess(VoidResult result) {
                    if (view != null) {
                        view.setLockNewAppsChecked(newAppsAllowed);
                    }
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    if (view != null) {
                        view.setLockNewAppsChecked(!newAppsAllowed);
                    }
                    showToast(exception.getMessage());
                }
            });
        }
    }

    @Override
    public void toggleDebugMode() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null) {
            // Enabling sends no command here; it opens the navigator's privacy screen instead.
            // Disabling sends SetDebugModeCommand with false directly.
            if (!device.isDebugModeEnabled()) {
                if (navigator != null)
                    navigator.openPrivacy();
            }
            else {
                showProgress(getString(R.string.deactivating_debug_mode));
                kidDevicesHandler.sendDeviceCommand(device.getDeviceId(), new SetDebugModeCommand(device.getDeviceId(), false), new RequestCallback<VoidResult>() {
                    @Override
                    public void onRequestSuccess(VoidResult result) {
                        device.setDebugModeEnabled(false);
                        updateDebugModeUi();
                        hideProgress();
                    }

                    @Override
                    public void onRequestFailure(Throwable exception) {
                        // The stored flag is unchanged on failure, so the redraw puts the switch
                        // back to enabled before the error is shown.
                        updateDebugModeUi();
                        showErrorMessage(exception.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void toggleDebugLogsWifi() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null) {
            showProgress(getString(R.string.load_default));
            // The command carries the inverse of the stored Wi-Fi flag, and on success the flag is
            // flipped the same way. Example: false sends true, and the flag becomes true before
            // the rows are redrawn.
            kidDevicesHandler.sendDeviceCommand(device.getDeviceId(), new SetDebugLogsSendWifiRequiredCommand(device.getDeviceId(), !device.isDebugLogsSendWifiRequired()), new RequestCallback<VoidResult>() {
                @Override
                public void onRequestSuccess(VoidResult result) {
                    device.setDebugLogsSendWifiRequired(!device.isDebugLogsSendWifiRequired());
                    updateDebugModeUi();
                    hideProgress();
                }

                @Override
                public void onRequestFailure(Throwable exception) {
                    // The redraw reads the unchanged flag, which restores the checkbox before the
                    // error appears.
                    updateDebugModeUi();
                    showErrorMessage(exception.getMessage());
                }
            });
        }
    }

    @Override
    public void openDebugDialog() {
        if (navigator != null)
            navigator.openAbout();
    }

    @Override
    public void onKidDeviceDeleted() {
        if (navigator != null)
            navigator.navigateBack();
    }

    @Override
    public void onSelectedKidDeviceChanged() {
        // The new-apps checkbox is not refreshed here; it is set only in onStart.
        updateLockIcon();
        updateDebugModeUi();
    }

    private void updateLockIcon() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null && view != null) {
            // Passes a layout resource id, chosen by the enhanced-lock flag, not a boolean.
            view.setEnhancedLockStatus(device.isEnhancedLockEnabled()? R.layout.enh_lock_on_wl : R.layout.enh_lock_off_wl);
        }
    }

    private void updateNewAppsState() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        if (device != null && view != null) {
            // Checked means new apps are not allowed, which is the inverse of the device flag.
            view.setLockNewAppsChecked(!device.isNewAppsAllowed());
        }
    }

    private void updateDebugModeUi() {
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
        // No selected device counts as debug mode off, which hides both debug-data rows.
        boolean checked = device != null && device.isDebugModeEnabled();
        if (view != null)
            view.setDebugModeChecked(checked);
        if (!checked) {
            if (view != null) {
                view.hideSendDebugDataViaWifi();
                view.hideSendDebugData();
            }
        }
        else {
            if (view != null) {
                // When debug mode is on, the Wi-Fi row is shown with its box taken from the
                // device's Wi-Fi flag, which is false if the device is gone, and then the
                // send-data row is shown.
                view.showSendDebugDataViaWifi();
                device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice();
                view.setSendDebugDataViaWifiChecked(device != null && device.isDebugLogsSendWifiRequired());
                view.showSendDebugData();
            }
        }
    }
}
