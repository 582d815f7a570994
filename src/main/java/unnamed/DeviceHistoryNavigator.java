/*
 * Navigator for the device history activity; openFamilyPackUpgrade shows a DailyTimeLimitDialog
 * through ActivityNavigator's showDialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.history.DeviceHistoryActivity;

public final class DeviceHistoryNavigator extends ActivityNavigator {

    public DeviceHistoryNavigator(DeviceHistoryActivity deviceHistoryActivity) {
        super(deviceHistoryActivity);
    }

    public final void openFamilyPackUpgrade() {
        showDialog(new DailyTimeLimitDialog());
    }
}
