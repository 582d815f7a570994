/*
 * Shared base for kid-device presenters: it keeps the KidDevicesView host, finds a device's root
 * fragment by uid, and reads strings through the application context.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class KidDeviceScreenBase {
    private final KidDevicesView host;

    public KidDeviceScreenBase(KidDevicesView host) {
        this.host = host;
    }

    // Runs the action on the first device root view whose device uid matches.
    protected final void withRootView(long deviceUid, Function1<? super KidDeviceRootView, Unit> action) {
        KidDevicesView kidDevicesView = this.host;
        // A null host yields no iterator, and the call returns without running the action.
        Iterator<Fragment> it = kidDevicesView == null ? null : kidDevicesView.getDeviceFragments().iterator();
        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            Fragment fragment = it.next();
            KidDeviceRootView kidDeviceRootView = fragment instanceof KidDeviceRootView ? (KidDeviceRootView) fragment : null;
            // Only the first root view with an equal uid is used; if none matches, the action
            // never runs.
            if (kidDeviceRootView != null && deviceUid == kidDeviceRootView.getDeviceUid()) {
                action.invoke(kidDeviceRootView);
                return;
            }
        }
    }

    protected final String getStringRes(int resourceId) {
        return DinnerTimePlusApplication.getContext().getString(resourceId);
    }

    protected final String getFormattedRes(int resourceId, Object... formatArgs) {
        // Varargs are copied before formatting, and a null result is turned into an empty string;
        // getStringRes makes no such replacement.
        String string = DinnerTimePlusApplication.getContext().getString(resourceId, Arrays.copyOf(formatArgs, formatArgs.length));
        return string == null ? "" : string;
    }
}
