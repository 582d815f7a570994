package com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.Device;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.common.FamilyPackUpgradeActivityV2;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;

/** J18: the kid device's app history, cut at the free account's 20 entries with "see more" offering the pack. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHistoryTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void historyShowsTwentyEntriesForFreeAccountAndSeeMoreOffersUpgrade() {
        Device device = new Device();
        device.setDeviceId(7);
        device.setDescription("Tablet");
        ConsolidatedDevice kid = new ConsolidatedDevice(device, null, null, new ArrayList<>());
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setConnectedKidDevices(Collections.singletonList(kid));
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setSelectedKidDevice(kid);
        List<RecentRunningAppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            apps.add(new RecentRunningAppInfo(7, 100 + i, 500 + i, "App " + i, System.currentTimeMillis() - i * 60000L, 5, false, ""));
        }
        ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().setRecentRunningAppsInfo(apps);

        DeviceHistoryActivity activity = Robolectric.buildActivity(DeviceHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view_device_history);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_running_app_device_history).getVisibility());
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.linear_layout_see_more_root).performClick();
        assertEquals(FamilyPackUpgradeActivityV2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
