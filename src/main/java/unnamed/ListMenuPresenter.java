/*
 * Shows a MenuBuilder's non-action items as a list in an ExpandedMenuView, leaving out the first
 * headerItemCount items and any currently expanded item. initForMenu must supply the menu before
 * getMenuView or getAdapter is called, because the adapter reads the menu as soon as it is built.
 * An inflater must also exist, set either by the context constructor or by a themed initForMenu.
 * Clicks map the list position back to a menu item and hand it to the menu, and submenus with
 * visible items open in a MenuDialogHelper dialog.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ExpandedMenuView;

import java.util.ArrayList;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

public class ListMenuPresenter implements AdapterView.OnItemClickListener, MenuPresenter {

    private MenuPresenter.Callback callback;

    class MenuAdapter extends BaseAdapter {
        /**
         * Index of the expanded item in the full non-action list, or -1 when there is none.
         */
        private int expandedIndex = -1;

        @Override
        public Object getItem(int position) {
            return getItemData(position);
        }

        public MenuAdapter() {
            updateExpandedIndex();
        }

        public MenuItemImpl getItemData(int position) {
            ArrayList<MenuItemImpl> arrayList = ListMenuPresenter.this.menu.getNonActionItems();
            // Adds the header offset, then skips the hidden expanded item. For example, with 1
            // header item, the expanded item at 3 and position 2, the index becomes 3; that is at
            // or past 3, so item 4 is returned.
            int position2 = position + ListMenuPresenter.this.headerItemCount;
            int expandedIndex = this.expandedIndex;
            // Skip over the expanded item
            if (expandedIndex >= 0 && position2 >= expandedIndex) {
                position2++;
            }
            return arrayList.get(position2);
        }

        @Override
        public int getCount() {
            // Header items and the expanded item are not counted; for example, 5 items with 1
            // header item and one expanded item give 3.
            int count = ListMenuPresenter.this.menu.getNonActionItems().size() - ListMenuPresenter.this.headerItemCount;
            if (this.expandedIndex < 0) {
                return count;
            }
            return count - 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
            if (view == null) {
                // Rows are reused when possible. The layout from itemLayoutRes must produce a
                // MenuView.ItemView, or the cast fails.
                view = ListMenuPresenter.this.inflater.inflate(ListMenuPresenter.this.itemLayoutRes, parent, false);
            }
            ((MenuView.ItemView) view).initialize(getItemData(position), 0);
            return view;
        }

        /**
         * Finds the expanded item by identity; if it is null or not among the non-action items,
         * the index resets to -1.
         */
        void updateExpandedIndex() {
            MenuItemImpl expandedItem = ListMenuPresenter.this.menu.getExpandedItem();
            if (expandedItem != null) {
                ArrayList<MenuItemImpl> nonActionItems = ListMenuPresenter.this.menu.getNonActionItems();
                int size = nonActionItems.size();
                for (int i = 0; i < size; i++) {
                    if (nonActionItems.get(i) == expandedItem) {
                        this.expandedIndex = i;
                        return;
                    }
                }
            }
            this.expandedIndex = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputed before notifying, so getCount and getItemData agree with the menu's
            // current state.
            updateExpandedIndex();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Leading non-action items left out of the list; 0 by default.
     */
    int headerItemCount;
    LayoutInflater inflater;
    int itemLayoutRes;
    MenuAdapter adapter;
    ExpandedMenuView menuView;
    MenuBuilder menu;
    Context context;
    private int presenterId;
    /**
     * When nonzero, initForMenu wraps the given context in this theme.
     */
    int themeRes;

    public ListMenuPresenter(int itemLayoutRes, int themeRes) {
        this.itemLayoutRes = itemLayoutRes;
        this.themeRes = themeRes;
    }

    public MenuView getMenuView(android.view.ViewGroup viewGroup) {
        if (this.menuView == null) {
            // Built only once; later calls return the same view, and getAdapter shares its
            // adapter.
            this.menuView = (ExpandedMenuView) this.inflater.inflate(R.layout.abc_expanded_menu_layout, viewGroup, false);
            if (this.adapter == null) {
                this.adapter = new MenuAdapter();
            }
            this.menuView.setAdapter((ListAdapter) this.adapter);
            this.menuView.setOnItemClickListener(this);
        }
        return this.menuView;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    public ListAdapter getAdapter() {
        if (this.adapter == null) {
            this.adapter = new MenuAdapter();
        }
        return this.adapter;
    }

    @Override
    public int getId() {
        return this.presenterId;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        int themeRes = this.themeRes;
        // With a theme, the context and inflater are always replaced. Without one, the new context
        // is taken only if a context was already set, and any existing inflater is reused.
        if (themeRes != 0) {
            this.context = new ContextThemeWrapper(context, themeRes);
            this.inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menuBuilder;
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            // An existing adapter refreshes so that its expanded index follows the new menu.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        // Action views are not handled here, so both expand and collapse report false.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long id) {
        // position is a list position, so getItemData first maps it through the header and
        // expanded-item offsets.
        this.menu.performItemAction(this.adapter.getItemData(position), this, 0);
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        MenuPresenter.Callback callback = this.callback;
        if (callback != null) {
            callback.onCloseMenu(menuBuilder, allMenusAreClosing);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable inState) {
        // inState must be the Bundle that onSaveInstanceState returned, and the menu view must
        // already exist.
        restoreHierarchyState((Bundle) inState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (this.menuView == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        saveHierarchyState(bundle);
        return bundle;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        // An empty submenu is refused, and the callback is not told about it.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        new MenuDialogHelper(subMenuBuilder).show((IBinder) null);
        MenuPresenter.Callback callback = this.callback;
        if (callback != null) {
            callback.onOpenSubMenu(subMenuBuilder);
        }
        return true;
    }

    public void restoreHierarchyState(Bundle bundle) {
        // Reads the same key that saveHierarchyState writes; a missing entry leaves the view as it
        // is.
        SparseArray sparseParcelableArray = bundle.getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            this.menuView.restoreHierarchyState(sparseParcelableArray);
        }
    }

    public void saveHierarchyState(Bundle bundle) {
        SparseArray<Parcelable> sparseArray = new SparseArray<>();
        ExpandedMenuView expandedMenuView = this.menuView;
        if (expandedMenuView != null) {
            expandedMenuView.saveHierarchyState(sparseArray);
        }
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
    }

    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public ListMenuPresenter(Context context, int itemLayoutRes) {
        // themeRes is 0 here, so later initForMenu calls replace this context but keep this
        // inflater.
        this(itemLayoutRes, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
}
