/*
 * Two-page adapter for a single device. Page 0 is a DeviceControlFragment and page 1 is a
 * KidDeviceMonitorFragment. Both receive the constructor's device id in their arguments under
 * "device_fragment_uid". Every page title is the description of selectedDevice, or "" when there
 * is none.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KidDevicePagerAdapter extends FragmentStatePagerAdapter {

    private ConsolidatedDevice selectedDevice;
    /**
     * Fixed at construction and copied into every fragment this adapter creates.
     */
    private final long deviceId;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public CharSequence getPageTitle(int position) {
        ConsolidatedDevice consolidatedDevice = selectedDevice;
        // A null selectedDevice or a null description both give an empty title.
        CharSequence description = consolidatedDevice != null ? consolidatedDevice.getDescription() : null;
        return description != null ? description : "";
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("device_fragment_uid", deviceId);
        DeviceFragment baseFragment;
        // Position 0 is the overview. Any other position gives the monitor, and getCount() limits
        // positions to 0 and 1.
        if (position != 0) {
            baseFragment = new KidDeviceMonitorFragment();
        } else {
            baseFragment = new DeviceControlFragment();
        }
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public KidDevicePagerAdapter(FragmentManager fm, long deviceId) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches
        // the resumed state.
        super(fm, 1);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        this.deviceId = deviceId;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
