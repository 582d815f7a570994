/*
 * Abstract screen that lists a child's device apps with a toggle on each row, an "enable all"
 * switch and a search box, and forwards every user action to the presenter returned by
 * getPresenter. onCreateView first lets the subclass build its component and adapter, then
 * inflates the layout, keeps the switch, its row, the list and the extra progress bar in fields,
 * and wires the adapter and switch listeners. The presenter updates the screen through the
 * KidAppsStatesListView methods: it supplies the app list, sets the switch, changes visibilities
 * and finds rows by app id. Those methods need the view fields, so they throw if called before
 * onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DividerItemDecoration;

public abstract class KidAppsStatesListFragment extends BaseFragment implements KidAppsStatesListView {


    private RecyclerView kidAppsStatesListRecyclerView;

    private Switch enableAllAppsSwitch;

    private RelativeLayout enableAllAppsRelativeLayout;

    private ProgressBar additionalProgressBar;

    private HashMap viewCache;

    /**
     * Subclasses supply the presenter, the adapter and the two setup steps; setupComponent and
     * setupAdapter run in onCreateView before getPresenter and getAdapter are first read, so the
     * getters may depend on them.
     */
    public abstract AppTimeLimitView getPresenter();

    public abstract void setupComponent();

    public abstract AppListAdapter getAdapter();

    public abstract void setupAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // Order matters: the component must be set up before getPresenter is read and passed to
        // the base class.
        setupComponent();
        setPresenter(getPresenter());

        View view = inflater.inflate(R.layout.fragment_kid_apps_states_list, container, false);

        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        Intrinsics.checkExpressionValueIsNotNull((Object) toolbar, "toolbar");

        setupToolbar(toolbar);

        RelativeLayout enableAllAppsRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_root_enable_all_apps);

        Intrinsics.checkExpressionValueIsNotNull((Object) enableAllAppsRelativeLayout, "view.relative_layout_root_enable_all_apps");

        this.enableAllAppsRelativeLayout = enableAllAppsRelativeLayout;

        RecyclerView kidAppsStatesListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_permitted_apps_for_sch_break);

        Intrinsics.checkExpressionValueIsNotNull((Object) kidAppsStatesListRecyclerView, "view.recycler_view_permitted_apps_for_sch_break");

        this.kidAppsStatesListRecyclerView = kidAppsStatesListRecyclerView;

        Switch enableAllAppsSwitch = (Switch) view.findViewById(R.id.switch_select_all_apps);

        Intrinsics.checkExpressionValueIsNotNull((Object) enableAllAppsSwitch, "view.switch_select_all_apps");

        this.enableAllAppsSwitch = enableAllAppsSwitch;

        ProgressBar additionalProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_additional_permitted_apps_for_sch_break);

        Intrinsics.checkExpressionValueIsNotNull((Object) additionalProgressBar, "view.progress_bar_additi\u2026mitted_apps_for_sch_break");

        this.additionalProgressBar = additionalProgressBar;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        setupAdapter();

        // getAdapter is called again below for setAdapter, so the listener and stable ids reach
        // the attached adapter only if both calls return the same instance.
        AppListAdapter appListAdapter = getAdapter();

        appListAdapter.setListener(new AppToggleListener() {

            public void onAppShown(long appId) {
                // The adapter reports rows by app id; loading icons and enabling or disabling
                // limits are left to the presenter.
                getPresenter().loadAppIcon(appId);
            }


            public void onItemToggled(long appId, boolean isEnabled) {
                getPresenter().setAppLimitEnabled(appId, isEnabled);
            }
        });

        // findViewHolderForItemId below relies on stable ids, so the adapter's item ids must be
        // the app ids for that lookup to find a row.
        appListAdapter.setHasStableIds(true);

        RecyclerView recyclerView = kidAppsStatesListRecyclerView;

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());

        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built with only a context.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        Switch enableAllAppsSwitch2 = this.enableAllAppsSwitch;

        if (enableAllAppsSwitch2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enableAllAppsSwitch");
        }

        enableAllAppsSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppTimeLimitView presenter = getPresenter();
                Intrinsics.checkExpressionValueIsNotNull((Object) compoundButton, "compoundButton");

                // setChecked from code, including setEnableAllAppsChecked below, also fires this
                // listener; isPressed is true only for a user tap, so the presenter gets both
                // flags and can tell the two cases apart.
                presenter.setButtonsEnabled(compoundButton.isPressed(), isChecked);
            }
        });

        // Without this call onCreateOptionsMenu is never invoked and the search box never appears.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Object searchView_setOnQueryTextListenerExtensions;

        Intrinsics.checkParameterIsNotNull(menu, "menu");

        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.item_menu_search);

        // A missing search item, or an action view that is not a SearchView, leaves the variable
        // null, and setting up the query listener is then skipped.
        if (searchMenuItem == null) {
            searchView_setOnQueryTextListenerExtensions = null;
        } else {
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                public boolean onMenuItemActionExpand(MenuItem p0) {
                    getPresenter().showEmptyState();
                    // Returning true lets the item expand or collapse; returning false would block
                    // the change.
                    return true;
                }

                public boolean onMenuItemActionCollapse(MenuItem p0) {
                    getPresenter().onSearchCollapsed();
                    return true;
                }
            });

            View actionView = searchMenuItem.getActionView();

            searchView_setOnQueryTextListenerExtensions = !(actionView instanceof SearchView) ? null : actionView;
        }

        SearchView it = (SearchView) searchView_setOnQueryTextListenerExtensions;

        if (it != null) {
            it.setQueryHint((CharSequence) getString(R.string.find_apps));
            it.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens on every text change below.
                    return false;
                }

                public boolean onQueryTextChange(String query) {
                    getPresenter().showAppName(query);
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache;

        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearCache();
    }

    @Override
    public void showKidApps(List<ConsolidatedDeviceApplication> kidApps) {
        Intrinsics.checkParameterIsNotNull(kidApps, "kidApps");

        // Replaces the adapter's data with the given list.
        getAdapter().updateApps(kidApps);
    }

    @Override
    public AppViewHolder findViewHolderForItemId(long appId) {
        RecyclerView recyclerView = kidAppsStatesListRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsStatesListRecyclerView");
        }

        RecyclerView.ViewHolder v = recyclerView.findViewHolderForItemId(appId);

        // Null when no row for that id is currently laid out, or when the holder is of another
        // type.
        return (AppViewHolder) (!(v instanceof AppViewHolder) ? null : v);
    }

    @Override
    public void setEnableAllAppsChecked(boolean checked) {
        Switch enableAllAppsSwitch2 = enableAllAppsSwitch;
        if (enableAllAppsSwitch2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enableAllAppsSwitch");
        }

        // This also fires the switch listener, with isPressed false.
        enableAllAppsSwitch2.setChecked(checked);
    }

    @Override
    public void setEnableAllAppsVisibility(int visibility) {
        RelativeLayout relativeLayout = enableAllAppsRelativeLayout;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enableAllAppsRelativeLayout");
        }

        // Expects one of the View constants VISIBLE, INVISIBLE or GONE.
        relativeLayout.setVisibility(visibility);
    }

    @Override
    public void setAdditionalProgressVisibility(int visibility) {
        ProgressBar progressBar = additionalProgressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("additionalProgressBar");
        }

        progressBar.setVisibility(visibility);
    }
}
