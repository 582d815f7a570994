/*
 * Callbacks a device list screen implements: whole-device updates take a ConsolidatedDevice,
 * hiding and sizing address a monitor by a long uid, and the icon setters take two long ids and a
 * Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;

public interface DeviceListView {

    void showMonitor(ConsolidatedDevice consolidatedDevice);

    void updateDeviceState(ConsolidatedDevice consolidatedDevice);

    void hideMonitor(long devideUid);

    void setMonitorSize(long deviceUid, int consolidatedUid, int totalUid);

    void setMonitorIcon(long oppId, long appId, Bitmap bitmap);

    void setMonitorSecondaryIcon(long oppId, long appId, Bitmap bitmap);

    void updateBreakState(ConsolidatedDevice consolidatedDevice);
}
