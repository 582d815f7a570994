/*
 * Pager adapter that shows one page per device in its own list. Each page is a new DeviceFragment2
 * whose arguments carry the device id under "device_fragment_uid", and each page title is the
 * device description. setDevices replaces the list and calls notifyDataSetChanged. ViewPager then
 * asks getItemPosition, whose answer depends on whether the new list differed from the old one.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class KidDeviceListPagerAdapter extends FragmentStatePagerAdapter {
    private List<ConsolidatedDevice> devices = new ArrayList();
    /**
     * Starts true so that the first refresh rebuilds every page.
     */
    private boolean dataChanged = true;

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0 to getCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        long deviceId = devices.get(position).getDeviceId();
        Bundle bundle = new Bundle();
        DeviceFragment baseFragment = new DeviceFragment2();
        bundle.putLong("device_fragment_uid", deviceId);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public int getItemPosition(Object item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // -2 is PagerAdapter.POSITION_NONE, so ViewPager drops and recreates the page, while -1 is
        // POSITION_UNCHANGED and keeps it. The answer is the same for every item, so either all
        // pages are rebuilt or none are.
        if (dataChanged) {
            return -2;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return devices.get(position).getDescription();
    }

    public KidDeviceListPagerAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }

    /**
     * Set the devices list for the pager adapter
     * @param kidDevices new list
     */
    public final void setDevices(List<ConsolidatedDevice> kidDevices) {
        Intrinsics.checkParameterIsNotNull(kidDevices, "newKidDevices");
        boolean changed = true;
        // List equality is ordered and element-wise. An old [A,B] and a new [A,B] give false,
        // while a new [B,A] or [A] gives true.
        if ((devices.size() == kidDevices.size()) && Intrinsics.areEqual(devices, kidDevices)) {
            changed = false;
        }
        dataChanged = changed;
        // Devices are copied into the adapter's own list, so later edits to the caller's list are
        // not seen. dataChanged is set before super.notifyDataSetChanged() runs.
        devices.clear();
        devices.addAll(kidDevices);
        super.notifyDataSetChanged();
    }
}
