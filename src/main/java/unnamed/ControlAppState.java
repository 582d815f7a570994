/*
 * Entering control mode removes the device-admin grant, disables the Baidu push components,
 * updates the security provider and counts a launch. Leaving it tears down the control model and
 * repository entries.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.google.android.gms.security.ProviderInstaller;

public final class ControlAppState extends ApplicationState {
    @Override
    public void onEnter() {
        Context context = DinnerTimePlusApplication.getContext();
        removeDeviceAdmin();
        setBaiduComponentsEnabled(false);
        try {
            // Play services errors are only printed, so entry continues without the provider
            // update.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        EmailRegNotifier.getInstance().incrementLaunchCount(context);
    }

    @Override
    public void onExit() {
        // The model entry is torn down before the repository entry.
        ControlAppModelEntry.INSTANCE.deinit();
        ControlAppRepositoryEntry.INSTANCE.deinit();
    }
}
