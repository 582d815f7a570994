/*
 * Shared base for list-based popup menus built on AppCompat's menu classes. Subclasses supply the
 * anchor, offsets, modality, gravity and touchability. This class stores optional anchor bounds
 * and handles item clicks by performing the tapped MenuItem on the MenuBuilder behind the list's
 * adapter. Static helpers unwrap header-decorated adapters, detect whether any visible item has an
 * icon, and measure the widest item up to a cap so a subclass can size the popup. Action views are
 * never expanded, and the presenter id is 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class PopupMenuBase implements AdapterView.OnItemClickListener, MenuPresenter, ShowableListMenu {
    /**
     * Optional bounds kept for subclasses; null until setAnchorBounds is called.
     */
    private Rect anchorBounds;

    PopupMenuBase() {}

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {}
    public abstract void setAnchorView(View anchor);
    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
    public abstract void setMenu(MenuBuilder menu);
    public abstract void setHorizontalOffset(int x);
    public abstract void setVerticalOffset(int y);
    public abstract void setModal(boolean modal);
    public abstract void setDropDownGravity(int gravity);
    public abstract void setTouchable(boolean touchable);
    public void setAnchorBounds(Rect bounds) {
        anchorBounds = bounds;
    }

    public Rect getAnchorBounds() {
        return anchorBounds;
    }

    /**
     * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so the
     * MenuAdapter is taken from inside it. Any other adapter must itself be a MenuAdapter, or the
     * cast throws ClassCastException.
     */
    protected static MenuAdapter unwrapAdapter(ListAdapter adapter) {
        return (adapter instanceof HeaderViewListAdapter)
                ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                : (MenuAdapter) adapter;
    }

    /**
     * Hidden items and items without an icon are ignored. An empty menu returns false.
     */
    protected static boolean hasVisibleIcons(MenuBuilder menuBuilder) {
        int size = menuBuilder.size();

        for (int i = 0; i < size; ++i) {
            MenuItem item = menuBuilder.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }

        return false;
    }

    protected static int measureContentWidth(
        ListAdapter adapter, ViewGroup parent, Context context, int widthMeasureMax) {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each item is measured at its natural size with no
        // constraint.
        int widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasuredSpec = View.MeasureSpec.makeMeasureSpec(0, 0);

        int width = 0;
        View itemView = null;
        int itemViewType = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            // A convert view can be reused only within one view type, so the recycled view is
            // dropped whenever the type changes.
            if (positionType != itemViewType) {
                itemViewType = positionType;
                itemView = null;
            }

            // When no parent is given, a FrameLayout is created on first use and passed to getView
            // for every later item.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasuredSpec, heightMeasuredSpec);

            int itemWidth = itemView.getMeasuredWidth();
            // Returns early once any item reaches the cap. With a cap of 300 and widths 120 and
            // 310, the loop stops at the second item and returns 300. Otherwise the widest item
            // wins, and an empty adapter gives 0.
            if (itemWidth >= widthMeasureMax) {
                return widthMeasureMax;
            }

            if (itemWidth > width) {
                width = itemWidth;
            }
        }

        return width;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuAdapter menuAdapter = unwrapAdapter((ListAdapter) parent.getAdapter());
        // The item at the tapped position is performed on the menu backing the adapter, with this
        // class as the presenter. The flags depend on canAlignEnd.
        menuAdapter.getAdapterMenu().performItemAction(
            (MenuItem) parent.getAdapter().getItem(position),
            this,
            canAlignEnd() ? 0 : 4);
    }

    /**
     * Action views are not supported: both expand and collapse report that nothing was handled.
     */
    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
	return 0;
    }

    /**
     * Subclasses may override this to change the flags that onItemClick passes to
     * performItemAction.
     */
    protected boolean canAlignEnd() {
        return true;
    }
}
