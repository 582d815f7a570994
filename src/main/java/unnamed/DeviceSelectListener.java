/*
 * Handles a tap on a connected kid-device row built by the settings presenter. It reads the device
 * id from the preference key and marks that device as selected in the shared connected-kid-devices
 * repository. It then opens a navigator screen through the presenter's package-private navigator
 * field.
 */
package unnamed;

import androidx.preference.Preference;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

final class DeviceSelectListener implements Preference.OnPreferenceClickListener {
    final ConsolidatedDevice device;
    final SettingsPresenterImpl presenter;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // the preference key holds the device id
        String deviceKey = preference != null ? preference.getKey() : null;
        // A null preference or a null key gives id -1, while a non-numeric key makes
        // Long.parseLong throw NumberFormatException.
        long tmpDeviceId = deviceKey != null ? Long.parseLong(deviceKey) : -1;
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setSelectedKidDevice(
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(tmpDeviceId)
        );

        if (presenter.navigator != null) {
            presenter.navigator.openBaiduUpgrade();
        }

        return true;
    }

    DeviceSelectListener(ConsolidatedDevice device,
                         SettingsPresenterImpl presenter) {
        this.device = device;
        this.presenter = presenter;
    }


}
