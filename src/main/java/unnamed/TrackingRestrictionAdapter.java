/*
 * Specializes AppListAdapter for time-restriction tracking. Each app's state is whether it is
 * allowed for time-restriction tracking, and the switch labels are the yes and no strings from
 * resources. Both methods hand their values to callbacks instead of returning them, so the base
 * adapter decides when and where they are applied.
 */
package unnamed;

import android.content.Context;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter showing whether kid apps are allowed for time restriction tracking.
 */

public final class TrackingRestrictionAdapter extends AppListAdapter {

    /**
     * Passes the app's tracking time restriction permission to the action.
     */
    @Override
    public void bindAppState(@NotNull ConsolidatedDeviceApplication kidApp, @NotNull Function1<? super Boolean, Unit> action) {
        Intrinsics.checkNotNullParameter(kidApp, "kidApp");
        Intrinsics.checkNotNullParameter(action, "action");
        // The flag goes straight to the callback; this adapter stores no per-app state.
        action.invoke(kidApp.isAllowedForTrackingTimeRestriction());
    }

    /**
     * Passes the lbl_yes and lbl_no texts to the action.
     */
    @Override
    public void setSwitchTextCallback(@NotNull Function2<? super String, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The labels are looked up from the application context on every call rather than cached.
        Context appContext = DinnerTimePlusApplication.getContext();
        String stringYes = appContext.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_yes);
        Intrinsics.checkNotNullExpressionValue(stringYes, "appContext.getString(R.string.lbl_yes)");
        String stringNo = appContext.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.lbl_no);
        Intrinsics.checkNotNullExpressionValue(stringNo, "appContext.getString(R.string.lbl_no)");

        // The order matters: the yes label is the first argument and the no label the second.
        action.invoke(stringYes, stringNo);
    }
}
