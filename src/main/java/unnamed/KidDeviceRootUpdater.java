/*
 * Applies header-level changes to a single device's root view. Each method captures its device or
 * page id in a callback and hands it to the inherited withRootView, keyed by device id, so an
 * update reaches only that device's root view. showRootIcon and showRootDescription throw via
 * checkParameterIsNotNull when given a null device.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KidDeviceRootUpdater extends KidDeviceScreenBase implements KidDeviceRootCallbacks {
    public KidDeviceRootUpdater(KidDevicesView kidDevicesView) {
        super(kidDevicesView);
    }

    @Override
    public void showRootIcon(final ConsolidatedDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        withRootView(device.getDeviceId(), (Function1<? super KidDeviceRootView, Unit>) new Function1<KidDeviceRootView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceRootView kidDeviceRootView) {
                Intrinsics.checkParameterIsNotNull(kidDeviceRootView, "kidDeviceRootView");
                // A null icon keeps the previous one, but the state view is still made visible (0
                // = VISIBLE).
                Drawable stateIcon = device.generateDeviceStateIconForMainState();
                if (stateIcon != null) {
                    kidDeviceRootView.setStateIcon(stateIcon);
                }
                kidDeviceRootView.setStateVisibility(0);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void showRootDescription(final ConsolidatedDevice device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        withRootView(device.getDeviceId(), (Function1<? super KidDeviceRootView, Unit>) new Function1<KidDeviceRootView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceRootView kidDeviceRootView) {
                Intrinsics.checkParameterIsNotNull(kidDeviceRootView, "kidDeviceRootView");
                // The description is passed as returned by the device, including null.
                kidDeviceRootView.setDescription(device.getDescription());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setRootStyle(long deviceId, final int pageId) {
        withRootView(deviceId, (Function1<? super KidDeviceRootView, Unit>) new Function1<KidDeviceRootView, Unit>() {
            @Override
            public final Unit invoke(KidDeviceRootView kidDeviceRootView) {
                // pageId is passed straight to showPage, with no range check here.
                kidDeviceRootView.showPage(pageId);
                return Unit.INSTANCE;
            }
        });
    }
}
