/*
 * Supplies the per-app switch state and the two switch labels for a kid's application list on top
 * of AppListAdapter. An app's state is read straight from whether it is on the do-not-block list.
 * Both labels come from string resources via the application-wide context.
 */
package unnamed;

import android.content.Context;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultKidAppsStatesListAdapter extends AppListAdapter {
    @Override
    public void bindAppState(ConsolidatedDeviceApplication kidApp, Function1<? super Boolean, Unit> action) {
        Intrinsics.checkNotNullParameter(kidApp, "kidApp");
        Intrinsics.checkNotNullParameter(action, "action");
        // The callback receives true exactly when the app is on the do-not-block list.
        action.invoke(kidApp.isInDoNotBlockList());
    }

    @Override
    public void setSwitchTextCallback(Function2<? super String, ? super String, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Context appContext = DinnerTimePlusApplication.getContext();
        String permitted = appContext.getString(R.string.lbl_permitted);
        Intrinsics.checkNotNullExpressionValue(permitted, "appContext.getString(R.string.lbl_permitted)");
        String blocked = appContext.getString(R.string.lbl_blocked);
        Intrinsics.checkNotNullExpressionValue(blocked, "appContext.getString(R.string.lbl_blocked)");
        // Argument order matters: the permitted label comes first and the blocked label second.
        action.invoke(permitted, blocked);
    }

}
