/*
 * Shows a kid's apps in a four-column grid and passes taps and toolbar menu actions to a selection
 * presenter. initViews builds the RecyclerView and a KidAppsAdapter. The adapter's item listener
 * sends clicks, long clicks and row attaches to the presenter stored by setPresenter, and drops
 * them when no selection presenter is set. Menu items are looked up in onPrepareOptionsMenu, so
 * the set...Visible methods do nothing until the menu has been prepared. initViews must run before
 * getAdapter, refreshAdapter, the selection methods or findViewHolder, which throw an
 * uninitialized-property exception until the grid and adapter exist.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseKidAppsFragment extends BaseFragment implements KidAppsView2 {
    protected RecyclerView recyclerView;
    protected KidAppsAdapter adapter;
    /**
     * Holds the presenter only when setPresenter received a KidAppsSelectionView, and null
     * otherwise. Every listener below checks it for null before forwarding.
     */
    private KidAppsSelectionView presenter7;
    /**
     * The four menu item fields stay null until onPrepareOptionsMenu assigns them, so visibility
     * calls made earlier have no effect.
     */
    private MenuItem unselectAllItem;
    private MenuItem selectAllItem;
    private MenuItem lockItem;
    private MenuItem unlockItem;
    /**
     * clearCache empties this map when it is non-null.
     */
    private HashMap cache2;

    /**
     * Returns the adapter built by initViews and throws if initViews has not run yet. Subclasses
     * use it to push new app lists into the grid.
     */
    protected final KidAppsAdapter getAdapter() {
        KidAppsAdapter kidAppsAdapter = this.adapter;
        if (kidAppsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        return kidAppsAdapter;
    }

    /**
     * Finds the RecyclerView in the inflated layout, gives it a 4-column GridLayoutManager and a
     * new adapter, and enables the options menu. It then keeps the menu hidden until
     * setUserVisible(true) is called. It returns the same view, so onCreateView can return the
     * result directly.
     */
    public final View initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View recyclerView = view.findViewById(R.id.recycler_view_kid_apps);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.recycler_view_kid_apps");
        this.recyclerView = (RecyclerView) recyclerView;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager((Context) getContext(), 4);
        KidAppsAdapter kidAppsAdapter = new KidAppsAdapter();
        // A tap toggles that app in the selection, a long press makes it the only selected app,
        // and each time a row is attached its icon reload is requested.
        kidAppsAdapter.setListener((KidAppsItemListener) (new KidAppsItemListener() {
            @Override
            public void onItemClicked(long appId) {
                KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                if (presenter != null) {
                    presenter.toggleAppSelection(appId);
                }

            }

            @Override
            public void onItemLongClicked(long appId) {
                KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                if (presenter != null) {
                    presenter.selectAppOnly(appId);
                }

            }

            @Override
            public void onAppShown(long appId) {
                KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                if (presenter != null) {
                    presenter.reloadAppIcon(appId);
                }

            }
        }));
        // Stable ids let findViewHolder locate a row through findViewHolderForItemId. The
        // adapter's getItemId supplies the application id as the row id.
        kidAppsAdapter.setHasStableIds(true);
        this.adapter = kidAppsAdapter;
        RecyclerView kidAppsRecyclerView = this.recyclerView;
        if (kidAppsRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsRecyclerView");
        }

        kidAppsRecyclerView.setLayoutManager(layoutManager);
        KidAppsAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        kidAppsRecyclerView.setAdapter(currentAdapter);
        setHasOptionsMenu(true);
        // The menu starts hidden, and the presenter shows it later through setUserVisible.
        setUserVisible(false);
        return view;
    }

    @Override
    public void setPresenter(LifecyclePresenter presenter) {
        // Keeps a typed reference for the selection calls, while the base class still receives
        // every presenter, whatever its type.
        this.presenter7 = (KidAppsSelectionView) (presenter instanceof KidAppsSelectionView ? presenter : null);
        super.setPresenter(presenter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        inflater.inflate(R.menu.app_allow_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        // The items are looked up on every prepare and the fields overwritten, so they always
        // refer to the current Menu. An id missing from the menu leaves its field null, and that
        // item's listener setup is skipped.
        this.selectAllItem = menu.findItem(R.id.menu_item_select_all_apps);
        this.unselectAllItem = menu.findItem(R.id.menu_item_unselect_all_apps);
        this.lockItem = menu.findItem(R.id.menu_item_lock_apps);
        this.unlockItem = menu.findItem(R.id.menu_item_unlock_apps);
        MenuItem item = this.selectAllItem;
        if (item != null) {
            // Each item listener returns true to mark the click as handled, even when no presenter
            // is set to receive it.
            item.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem it) {
                    KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                    if (presenter != null) {
                        presenter.selectAllAllowedApps();
                    }

                    return true;
                }
            }));
        }

        item = this.unselectAllItem;
        if (item != null) {
            item.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem it) {
                    KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                    if (presenter != null) {
                        presenter.clearSelection();
                    }

                    return true;
                }
            }));
        }

        item = this.lockItem;
        if (item != null) {
            item.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem it) {
                    KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                    if (presenter != null) {
                        presenter.lockSelectedApps();
                    }

                    return true;
                }
            }));
        }

        item = this.unlockItem;
        if (item != null) {
            item.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener) (new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem it) {
                    KidAppsSelectionView presenter = BaseKidAppsFragment.getPresenter(BaseKidAppsFragment.this);
                    if (presenter != null) {
                        presenter.showLoadingState();
                    }

                    return true;
                }
            }));
        }

        // This runs after the four fields are assigned, so any visibility calls the presenter
        // makes in response act on the items just found.
        KidAppsSelectionView presenter = this.presenter7;
        if (presenter != null) {
            presenter.refreshApps();
        }

    }

    @Override
    public KidAppViewHolder findViewHolder(long appId) {
        RecyclerView kidAppsRecyclerView = this.recyclerView;
        if (kidAppsRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsRecyclerView");
        }

        RecyclerView.ViewHolder holder = kidAppsRecyclerView.findViewHolderForItemId(appId);
        return (KidAppViewHolder) (holder instanceof KidAppViewHolder ? holder : null);
    }

    @Override
    public void refreshAdapter() {
        KidAppsAdapter kidAppsAdapter = this.adapter;
        if (kidAppsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        kidAppsAdapter.refresh();
    }

    @Override
    public void setUnselectAllVisible(boolean visible) {
        MenuItem item = this.unselectAllItem;
        if (item != null) {
            item.setVisible(visible);
        }

    }

    @Override
    public void setSelectAllVisible(boolean visible) {
        MenuItem item = this.selectAllItem;
        if (item != null) {
            item.setVisible(visible);
        }

    }

    @Override
    public void setLockVisible(boolean visible) {
        MenuItem item = this.lockItem;
        if (item != null) {
            item.setVisible(visible);
        }

    }

    @Override
    public void setUnlockVisible(boolean visible) {
        MenuItem item = this.unlockItem;
        if (item != null) {
            item.setVisible(visible);
        }

    }

    @Override
    public void setSelectedIds(Set<Long> selectedKidAppsIds) {
        Intrinsics.checkParameterIsNotNull(selectedKidAppsIds, "selectedKidAppsIds");
        KidAppsAdapter kidAppsAdapter = this.adapter;
        if (kidAppsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        // Switches the adapter into selection mode with this set and rebinds every row. The set is
        // stored by reference.
        kidAppsAdapter.setSelectedIds(selectedKidAppsIds);
    }

    @Override
    public void clearSelection() {
        KidAppsAdapter kidAppsAdapter = this.adapter;
        if (kidAppsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        // Leaves selection mode with an empty set, so the rows go back to showing restriction
        // indicators.
        kidAppsAdapter.clearSelection();
    }

    @Override
    public void notifyAdapterChanged() {
        KidAppsAdapter kidAppsAdapter = this.adapter;
        if (kidAppsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kidAppsAdapter");
        }

        kidAppsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisible(boolean uservisible) {
        // Controls the fragment's options-menu visibility, not the visibility of its view.
        super.setMenuVisibility(uservisible);
    }

    @Override
    public void clearCache() {
        HashMap cache = this.cache2;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache map after the base view teardown.
        clearCache();
    }

    // Accessor used by the anonymous listeners above.
    public static final KidAppsSelectionView getPresenter(BaseKidAppsFragment fragment) {
        // The presenter is read when each event fires, so listeners built in initViews also see a
        // presenter set later.
        return fragment.presenter7;
    }
}
