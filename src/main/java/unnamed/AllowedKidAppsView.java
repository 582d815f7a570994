/*
 * A presenter uses this to deliver the list of a child's allowed apps to the screen.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;

import java.util.List;

public interface AllowedKidAppsView extends KidAppsView2 {
    void showAllowedKidApps(List<ConsolidatedDeviceApplication> allowedKidApps);
}
