/*
 * Base fragment for screens tied to one device. onCreate reads the device uid from the arguments,
 * and the value is exposed both to subclasses and through DeviceUidProvider.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeviceFragment extends BaseFragment implements DeviceUidProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Remains 0 until onCreate runs. After that it holds the argument value, or -1 when there are
     * no arguments.
     */
    private long deviceFragmentUid;
    private HashMap viewCache;

    protected final long getDeviceFragmentUid() {
        return deviceFragmentUid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With arguments but no "device_fragment_uid" key, Bundle.getLong returns 0, not -1. Only
        // missing arguments give -1.
        deviceFragmentUid = arguments != null ? arguments.getLong("device_fragment_uid") : -1L;
    }

    @Override
    public long getDeviceUid() {
        return deviceFragmentUid;
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * An empty holder with no members. It is reachable only through the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
