/*
 * Kid-app grid view that also accepts the list of allowed apps to display.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;

import java.util.List;

public interface LockedKidAppsView extends KidAppsView2 {
    void showAllowedKidApps(List<ConsolidatedDeviceApplication> allowedKidApps);
}
