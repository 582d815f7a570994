/*
 * Shows the list of apps allowed for a child. On view creation it builds a
 * KidAppsSelectionPresenter for this fragment and the host's apps-list navigator, and registers it
 * as the lifecycle presenter. It then inflates the layout and hands the view to the base class
 * initViews. The presenter later sends app lists back through showAllowedKidApps, which passes
 * them to the adapter.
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

public final class AllowedKidAppsFragment extends BaseKidAppsFragment implements AllowedKidAppsView {

    private ControlAppView allowedKidAppsPresenter;
    private HashMap rect;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The navigator comes from the host activity. If it is not an AppsListNavigator, the
        // presenter receives null.
        ActivityNavigator parent = getScreenConfig();
        if (!(parent instanceof AppsListNavigator)) {
            parent = null;
        }
        AppsListNavigator appsListNavigator = (AppsListNavigator) parent;
        this.allowedKidAppsPresenter = new KidAppsSelectionPresenter(this, appsListNavigator);
        // The presenter is read back from the field so that the uninitialized-property check runs
        // before setPresenter. That check passes here because the field was just assigned.
        ControlAppView presenter = this.allowedKidAppsPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("allowedKidAppsPresenter");
        }
        setPresenter((LifecyclePresenter) presenter);
        // The view is inflated with attachToRoot false, so the fragment framework attaches the
        // returned view to the container, not inflate.
        View view = layoutInflater.inflate(R.layout.fragment_kid_apps, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026d_apps, container, false)");
        return super.initViews(view);
    }

    @Override
    public void showAllowedKidApps(List<ConsolidatedDeviceApplication> allowedKidApps) {
        Intrinsics.checkParameterIsNotNull(allowedKidApps, "allowedKidApps");
        // The list goes to the adapter that the base fragment provides. A null list fails the
        // Kotlin parameter check first.
        getAdapter().setApps(allowedKidApps);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.rect;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache map is emptied only after the base class has torn down the view.
        clearCache();
    }
}
