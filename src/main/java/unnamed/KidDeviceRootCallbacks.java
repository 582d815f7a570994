/*
 * Declares updates for a device's root view: state icon, description and shown page.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;

public interface KidDeviceRootCallbacks {
    void showRootIcon(ConsolidatedDevice openConsolidatedDevice);
    void showRootDescription(ConsolidatedDevice openConsolidatedDevice);
    void setRootStyle(long deviceId, int pageId);
}
