/*
 * Fragment for a kid's app states that plugs a KidAppsStatesPresenter and a
 * DefaultKidAppsStatesListAdapter into its list-fragment base. setupComponent and setupAdapter
 * create and store these two objects. getPresenter and getAdapter throw if read before the
 * matching setup method has run, so setup must come first. A view lookup cache, when one exists,
 * is emptied once the view is destroyed.
 */
package unnamed;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class KidAppsStatesFragment  extends KidAppsStatesListFragment implements KidAppsStatesView {
    private HashMap findViewCache;
    public AppTimeLimitView kidAppsStatesListPresenter;
    public AppListAdapter kidAppsStatesListAdapter;

    public void setKidAppsStatesListPresenter(AppTimeLimitView presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.kidAppsStatesListPresenter = presenter;
    }

    @Override
    public AppTimeLimitView getPresenter() {
        AppTimeLimitView presenter = this.kidAppsStatesListPresenter;
        if (presenter == null) {
            // Lateinit-style guard: reading before setupComponent throws
            // UninitializedPropertyAccessException naming the field.
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsStatesListPresenter");
        }

        return presenter;
    }

    @Override
    public AppListAdapter getAdapter() {
        AppListAdapter adapter = this.kidAppsStatesListAdapter;
        if (adapter == null) {
            // Same guard as the presenter getter; setupAdapter must have run first.
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsStatesListAdapter");
        }

        return adapter;
    }

    public void setKidAppsStatesListAdapter(AppListAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        this.kidAppsStatesListAdapter = adapter;
    }

    @Override
    public void setupComponent() {
        // The fragment passes itself as the view so the presenter can call back into it.
        this.setKidAppsStatesListPresenter((AppTimeLimitView) new KidAppsStatesPresenter((KidAppsStatesView)this));
    }

    @Override
    public void setupAdapter() {
        AppListAdapter adapter = new DefaultKidAppsStatesListAdapter();
        this.setKidAppsStatesListAdapter(adapter);
    }

    @Override
    public void clearCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so cached entries do not outlive the destroyed view hierarchy.
        this.clearCache();
    }

}
