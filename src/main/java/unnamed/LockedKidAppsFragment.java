/*
 * Concrete kid-app grid screen that creates its own KidAppsLockPresenter, inflates the grid layout
 * and lets the base fragment wire up the RecyclerView and the menu. The presenter pushes new app
 * lists through showAllowedKidApps, and the adapter diffs each list into the grid.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LockedKidAppsFragment extends BaseKidAppsFragment implements LockedKidAppsView {
    private LockedKidAppsPresenter lockedPresenter;
    private HashMap cache3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        ActivityNavigator activity = getScreenConfig();
        // The host's navigator is passed only when it is an AppsListNavigator. Otherwise null is
        // passed.
        this.lockedPresenter = (LockedKidAppsPresenter) new KidAppsLockPresenter((LockedKidAppsView) this, (AppsListNavigator) (activity instanceof AppsListNavigator ? activity : null));
        LockedKidAppsPresenter presenter = this.lockedPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lockedKidAppsPresenter");
        }

        // The presenter is registered before initViews, so the item listeners and the first menu
        // prepare find it in place.
        setPresenter((BasePresenter) presenter);
        View view = inflater.inflate(R.layout.fragment_kid_apps, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026d_apps, container, false)");
        // initViews sets up the grid and returns the same view.
        return super.initViews(view);
    }

    @Override
    public void showAllowedKidApps(List<ConsolidatedDeviceApplication> allowedKidApps) {
        Intrinsics.checkParameterIsNotNull(allowedKidApps, "allowedKidApps");
        // Throws if called before onCreateView has built the adapter.
        getAdapter().setApps(allowedKidApps);
    }

    @Override
    public void clearCache() {
        HashMap cache = this.cache3;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
