package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

/**
 * Shows a root menu and its open submenus, each in its own MenuPopupWindow. showingMenus runs from
 * the root at index 0 to the deepest submenu last. pendingMenus holds menus that were set while
 * nothing was showing.
 */
final class CascadingMenuPopup extends PopupMenuBase implements View.OnKeyListener, PopupWindow.OnDismissListener, MenuPresenter {

    private static final int ITEM_LAYOUT =
            R.layout.abc_cascading_menu_item_layout;

    final Handler handler;
    private final List<MenuBuilder> pendingMenus = new ArrayList();
    final List<CascadingMenuInfo> showingMenus = new ArrayList();

    ViewTreeObserver viewTreeObserver;
    View anchorView;

    boolean inSubMenu;
    private final int popupStyleAttr, popupStyleRes;
    private final boolean overflowOnly;
    private final int menuMaxWidth;
    private boolean forceShowIcon, showTitle;
    private final Context context;
    private int gravity = Gravity.NO_GRAVITY;
    private int absoluteGravity = Gravity.NO_GRAVITY;

    /**
     * Direction in which the latest submenu was opened: 0 to the left, 1 to the right.
     */
    private int dropDirection;

    private boolean hasVerticalOffset;
    private boolean hasHorizontalOffset;

    private int verticalOffset;
    private int horizontalOffset;

    private PopupWindow.OnDismissListener dismissListener;
    private View anchor;
    private Callback callback;

    public CascadingMenuPopup(Context context, View anchor, int popupStyleAttr,
            int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        this.anchor = anchor;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;
        this.forceShowIcon = false;
        this.dropDirection = resolveDirection();

        Resources resources = context.getResources();
        // Widest a menu may be: the larger of half the screen width and the dimension, e.g.
        // max(1080 / 2, 320) = 540 px.
        menuMaxWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2,
                resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));

        // The no-argument Handler binds to the calling thread's Looper, so the popup must be built
        // on a Looper thread.
        handler = new Handler();
    }

    @Override
    public void setForceShowIcon(boolean value) {
        forceShowIcon = value;
    }

    private MenuPopupWindow createPopupWindow() {
        final MenuPopupWindow popupWindow = new MenuPopupWindow(context, null, popupStyleAttr, popupStyleRes);
        popupWindow.setHoverListener(menuItemHoverListener);
        popupWindow.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        popupWindow.setOnDismissListener((PopupWindow.OnDismissListener) this);
        popupWindow.setAnchorView(this.anchor);
        popupWindow.setDropDownGravity(absoluteGravity);
        popupWindow.setModal(true);

        popupWindow.setInputMethodMode(2); //INPUT_METHOD_NEEDED
        return popupWindow;
    }

    @Override
    public void show() {
        // Pending menus are flushed only while nothing is showing. They open in the order setMenu
        // received them.
        if (isShowing()) {
            return;
        }
        for (MenuBuilder menuBuilder : pendingMenus) {
            showMenu(menuBuilder);
        }
        pendingMenus.clear();

        anchorView = anchor;
        if (anchorView != null) {
            // The layout listener is registered only when no observer is held yet, so repeated
            // refresh calls do not add it twice.
            boolean addGlobalListener = viewTreeObserver == null;
            viewTreeObserver = anchorView.getViewTreeObserver();
            if (addGlobalListener) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
            anchorView.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void dismiss() {
        int length = showingMenus.size();
        if (length > 0) {
            // Loops over an array copy, deepest menu first, so the loop is unaffected if
            // showingMenus changes meanwhile.
            CascadingMenuInfo[] addedMenus = showingMenus
                    .toArray(new CascadingMenuInfo[length]);
            for (int i = length - 1; i >= 0; i--) {
                CascadingMenuInfo info = addedMenus[i];
                if (info.popup.isShowing()) {
                    info.popup.dismiss();
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only releasing the menu key closes the menus. The key press itself is not consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns the initial direction: 0 (left) for a right-to-left anchor,
     * otherwise 1 (right).
     */
    private int resolveDirection() {
        return ViewCompat.getLayoutDirection(anchor) == 1 ? 0 : 1;
    }

    /**
     * Returns the direction for adding a sub menu:
     * 0 to open it to the left, 1 to open it to the right.
     */
    private int findNextDirection(int nextMenuWidth) {
        // Requires at least one showing menu and a non-null anchorView. Direction flips only when
        // the next menu would leave the screen. Example going right: list at x 600 with width 300,
        // plus a next menu of 300, reaches 1200, past a display right edge of 1080, so the menu
        // goes left. Going left, only x 0 is checked.
        List<CascadingMenuInfo> showingMenus = this.showingMenus;
        final CascadingMenuInfo lastInfo = showingMenus
                .get(showingMenus.size() - 1);
        final ListView lastListView = lastInfo.getListView();

        final int[] screenLocation = new int[2];
        lastListView.getLocationOnScreen(screenLocation);

        final Rect displayFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(displayFrame);

        int nextDirection;
        if (dropDirection == 1) {
            if (screenLocation[0] + lastListView.getWidth() + nextMenuWidth > displayFrame.right) {
                nextDirection = 0;
            } else {
                nextDirection = 1;
            }
        } else {
            if (screenLocation[0] - nextMenuWidth < 0) {
                nextDirection = 1;
            } else {
                nextDirection = 0;
            }
        }
        return nextDirection;
    }

    @Override
    public void setMenu(MenuBuilder menu) {
        // While a menu is showing, this menu opens at once. Otherwise it waits in pendingMenus
        // until refresh.
        menu.addMenuPresenter(this, context);
        if (isShowing()) {
            showMenu(menu);
        } else {
            pendingMenus.add(menu);
        }
    }

    private void showMenu(MenuBuilder menu) {
        LayoutInflater inflater = LayoutInflater.from(context);
        MenuAdapter adapter = new MenuAdapter(menu, inflater, overflowOnly, ITEM_LAYOUT);

        // Before anything shows, icons follow forceShowIcon. Once a menu is showing, they follow
        // whether this menu has visible icons. When neither case applies, the adapter keeps its
        // default.
        if (!isShowing() && forceShowIcon) {
            adapter.setForceShowIcon(true);
        } else if( isShowing() ) {
            adapter.setForceShowIcon(PopupMenuBase.hasVisibleIcons(menu));
        }
        int menuContentWidth =
                measureContentWidth(adapter, null, context, menuMaxWidth);

        MenuPopupWindow subPopup = createPopupWindow();
        subPopup.setAdapter(adapter);
        subPopup.setContentWidth(menuContentWidth);
        subPopup.setDropDownGravity(absoluteGravity);

        CascadingMenuInfo parentInfo = null;
        View parentView = null;

        // Only the deepest showing menu is tried as parent. If menu is not a submenu of one of its
        // items, or that item's row is off screen, the menu is placed like a root menu.
        if (showingMenus.size() > 0) {
            parentInfo = showingMenus.get(showingMenus.size() - 1);
            parentView = findItemView(parentInfo, menu);
        }

        if (parentView != null) {
            // This menu is a cascading menu. Anchor at the parent and align
            // with the parent later.
            subPopup.setTouchModal(false);
            subPopup.setEnterTransition((Object) null);

            int nextDirection = findNextDirection(menuContentWidth);
            boolean showRight = nextDirection == 1;
            // Saved so the next submenu keeps going the same way unless it runs out of room.
            dropDirection = nextDirection;

            int appOffsetX = 0;
            int appOffsetY = 0;

            // From Android O the item row itself is the anchor. Before O, the popup stays on the
            // original anchor and is offset by the screen distance to the row. Under right gravity
            // that distance is measured between right edges. Example: anchor at x 100 and item at
            // x 400 give appOffsetX 300.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                subPopup.setAnchorView(parentView);
            } else {
                final int[] submenuLocation = new int[2];
                anchor.getLocationOnScreen(submenuLocation);

                final int[] anchorLocation = new int[2];
                parentView.getLocationOnScreen(anchorLocation);

                if ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                    submenuLocation[0] += anchor.getWidth();
                    anchorLocation[0] += parentView.getWidth();
                }

                appOffsetX = anchorLocation[0] - submenuLocation[0];
                appOffsetY = anchorLocation[1] - submenuLocation[1];
            }

            int offsetX;
            // With left gravity, the submenu's left edge meets the item's right edge (plus item
            // width), or its right edge meets the item's left edge (minus submenu width). Right
            // gravity uses the mirrored offsets.
            if ((absoluteGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                if (showRight) {
                    offsetX = appOffsetX + menuContentWidth;
                } else {
                    offsetX = appOffsetX - parentView.getWidth();
                }
            } else {
                if (showRight) {
                    offsetX = appOffsetX + parentView.getWidth();
                } else {
                    offsetX = appOffsetX - menuContentWidth;
                }
            }

            subPopup.setHorizontalOffset(offsetX);
            subPopup.setOverlapAnchor(true);
            subPopup.setVerticalOffset(appOffsetY);
        } else {
            // Explicit offsets apply only to the root menu. Submenus compute their own.
            if (hasHorizontalOffset) {
                subPopup.setHorizontalOffset(horizontalOffset);
            }
            if (hasVerticalOffset) {
                subPopup.setVerticalOffset(verticalOffset);
            }

            final Rect epicenterBounds = getAnchorBounds();
            subPopup.setEpicenterBounds(epicenterBounds);
        }

        // Records the direction used, so it can be restored when deeper menus close.
        CascadingMenuInfo menuInfo = new CascadingMenuInfo(subPopup, menu, this.dropDirection);
        showingMenus.add(menuInfo);

        // Once shown, the popup's list view is constructed and we can grab it.
        subPopup.show();

        ListView listView = subPopup.getListView();
        listView.setOnKeyListener(this);

        // Add a disabled title header to the root menu.
        if (parentInfo == null && showTitle && menu.getHeaderTitle() != null) {
            FrameLayout titleItemView = (FrameLayout) inflater
                    .inflate(R
                                    .layout.abc_popup_menu_header_item_layout, listView, false);
            TextView titleView = titleItemView.findViewById(android.R.id.title);

            titleItemView.setEnabled(false);
            titleView.setText(menu.getHeaderTitle());
            listView.addHeaderView(titleItemView, null, false);

            // Show again to update the title.
            subPopup.show();
        }
    }

    /**
     * Matches by identity. The first item whose submenu is subMenu wins.
     */
    private MenuItem findSubMenuItem(MenuBuilder parentMenu, MenuBuilder subMenu) {
        int itemCount = parentMenu.size();
        for (int j = 0; j < itemCount; j++) {
            MenuItem subItem = parentMenu.getItem(j);
            if (subItem.hasSubMenu() && subMenu == subItem.getSubMenu()) {
                return subItem;
            }
        }
        return null;
    }

    /**
     * Maps a submenu back to the row of its parent item. Returns null if the item is missing or
     * its row is scrolled off. Example: one header, item at adapter index 4 and first visible
     * position 2 give child 5 - 2 = 3.
     */
    private View findItemView(CascadingMenuInfo info, MenuBuilder menu) {
        MenuItem itemToSelect = findSubMenuItem(info.menu, menu);
        if (itemToSelect == null) {
            return null;
        }
        final ListView listView = info.getListView();
        final ListAdapter listAdapter = listView.getAdapter();
        int headersCount = 0;
        final MenuAdapter adapter;
        if (listAdapter instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter ha = (HeaderViewListAdapter) listAdapter;
            headersCount = ha.getHeadersCount();
            adapter = (MenuAdapter) ha.getWrappedAdapter();
        } else {
            adapter = (MenuAdapter) listAdapter;
        }

        int position = -1;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            if (itemToSelect == adapter.getItem(i)) {
                position = i;
                break;
            }
        }

        if (position == -1) {
            return null;
        } else {
            position += headersCount;
        }

        int offset = position - listView.getFirstVisiblePosition();
        if (offset < 0 || offset >= listView.getChildCount()) {
            return null;
        }
        return listView.getChildAt(offset);
    }

    @Override
    public boolean isShowing() {
        return showingMenus.size() > 0 && showingMenus.get(0).popup.isShowing();
    }

    @Override
    public void onDismiss() {
        CascadingMenuInfo dismissedInfo = null;

        for (int i = 0, count = showingMenus.size(); i < count; i++) {
            CascadingMenuInfo info = showingMenus.get(i);
            if (!info.popup.isShowing()) {
                dismissedInfo = info;
                break;
            }
        }

        if (dismissedInfo != null) {
            dismissedInfo.menu.close(false);
        }
    }

    @Override
    public void updateMenuView(boolean cleared) {
        for (CascadingMenuInfo info: showingMenus) {
            getAdapter(info.getListView().getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // A submenu that is already showing only gets focus. One with no visible items is not
        // opened, and false is returned.
        for (CascadingMenuInfo info: showingMenus) {
            if (subMenu == info.menu) {
                // Let the window handle this.
                info.getListView().requestFocus();
                return true;
            }
        }

        if (subMenu.hasVisibleItems()) {
            setMenu(subMenu);

            if (this.callback != null) {
                this.callback.onOpenSubMenu(subMenu);
            }

            return true;
        }

        return false;
    }

    /**
     * Finds the index of the given menu along the currently showing
     * menus.
     *
     * @param menu The menu to find
     * @return The index of the menu.
     */
    private int indexOfMenu(MenuBuilder menu) {
        for (int i = 0, count = showingMenus.size(); i < count; i++) {
            if (menu == showingMenus.get(i).menu) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean changed) {
        // After the entry is removed, dropDirection comes from the new deepest menu, or from the
        // anchor when none remain. Closing the last menu needs a non-null anchorView and a dismiss
        // listener, because both are used unconditionally.
        int layoutMenuIndex = indexOfMenu(menu);

        // Short circuit if we're not showing the menu.
        if (layoutMenuIndex < 0) {
            return;
        }

        // Close the next sub menu
        int nextInfoIndex = layoutMenuIndex + 1;
        if (nextInfoIndex < showingMenus.size()) {
            CascadingMenuInfo nextInfo = showingMenus.get(nextInfoIndex);
            nextInfo.menu.close(false);
        }

        // Kill the requested menu
        CascadingMenuInfo info = showingMenus.remove(layoutMenuIndex);
        info.menu.removeMenuPresenter(this);
        // inSubMenu is true only inside the delayed hover runnable, so this branch runs only for
        // submenus closed by hovering another item.
        if (inSubMenu) {
            info.popup.setExitTransition((Object) null);
            info.popup.setAnimationStyle(0);
        }

        info.popup.dismiss();

        // Check if we're down to 0 submenus now
        int menuCount = showingMenus.size();
        if (menuCount > 0) {
            this.dropDirection = showingMenus.get(menuCount - 1).position;
        } else {
            this.dropDirection = resolveDirection();
        }

        if (menuCount == 0) {
            // Dismiss if we've reached the root menu.
            dismiss();
            if (this.callback != null) {
                this.callback.onCloseMenu(menu, true);
            }

            // Tear down any references we left behind.
            if (viewTreeObserver != null) {
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                viewTreeObserver = null;
            }
            anchorView.removeOnAttachStateChangeListener(attachStateListener);
            dismissListener.onDismiss();
        } else if (changed) {
            showingMenus.get(0).menu.close(false);
        }
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public void setGravity(int x) {
        // Recomputed only when the value changes, against the anchor current at that moment.
        if (this.gravity != x) {
            this.gravity = x;
            this.absoluteGravity = GravityCompat
                    .getAbsoluteGravity(x, ViewCompat.getLayoutDirection(anchor));
        }
    }

    @Override
    protected boolean canAlignEnd() {
        return false;
    }

    @Override
    public void setAnchorView(View anchor) {
        // A new anchor re-resolves the stored gravity against that anchor.
        if (this.anchor != anchor) {
            this.anchor = anchor;
            this.absoluteGravity = GravityCompat.getAbsoluteGravity(gravity,
                    ViewCompat.getLayoutDirection(this.anchor));
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public ListView getListView() {
        if (showingMenus.isEmpty()) {
            return null;
        }
        return showingMenus.get(showingMenus.size() - 1).getListView();
    }

    /**
     * Takes effect only for root menus shown after this call.
     */
    @Override
    public void setHorizontalOffset(int x) {
        hasHorizontalOffset = true;
        horizontalOffset = x;
    }

    @Override
    public void setVerticalOffset(int y) {
        hasVerticalOffset = true;
        verticalOffset = y;
    }

    @Override
    public void setShowTitle(boolean value) {
        showTitle = value;
    }

    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isShowing()) {
                if (showingMenus.size() > 0 && !showingMenus.get(0).popup.isModal()) {
                    final View anchor = anchorView;
                    // All menus close if the anchor is gone or no longer shown.
                    if (anchor == null || !anchor.isShown()) {
                        dismiss();
                    } else {
                        // Recompute window sizes and positions.
                        for (CascadingMenuInfo info : showingMenus) {
                            info.popup.show();
                        }
                    }
                }
            }
        }
    };

    private final View.OnAttachStateChangeListener attachStateListener =
            new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // A dead observer cannot remove listeners, so a fresh one is fetched from the view
            // first. The listener then removes itself, so it fires at most once per registration.
            if (viewTreeObserver != null) {
                if (!viewTreeObserver.isAlive()) {
                    viewTreeObserver = v.getViewTreeObserver();
                }
                viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            v.removeOnAttachStateChangeListener(this);
        }
    };

    private final MenuItemHoverListener menuItemHoverListener = new MenuItemHoverListener() {
        @Override
        public void onItemHoverEnter(final MenuBuilder menu, final MenuItem item) {
            // Cancel all pending hover actions.
            handler.removeCallbacksAndMessages(null);

            // Find the hovered menu among the showing menus.
            int menuIndex = -1;
            for (int i = 0, size = showingMenus.size(); i < size; i++) {
                if (menu == showingMenus.get(i).menu) {
                    menuIndex = i;
                    break;
                }
            }

            if (menuIndex == -1) {
                // We didn't find anything;
                return;
            }

            final int nextIndex = menuIndex + 1;
            final CascadingMenuInfo nextInfo;
            if (nextIndex < showingMenus.size()) {
                nextInfo = showingMenus.get(nextIndex);
            } else {
                nextInfo = null;
            }

            // After a short delay, close the next submenu and open the hovered item's submenu.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (nextInfo != null) {
                        inSubMenu = true;
                        nextInfo.menu.close(false);
                        inSubMenu = false;
                    }

                    if (item.isEnabled() && item.hasSubMenu()) {
                        menu.performItemAction(item, 4);
                    }
                }
            };

            // Posted with the menu as token so it can be cancelled per menu.
            final long uptimeMillis = SystemClock.uptimeMillis();
            // A hover at uptime 1000 ms acts at 1200 ms, unless another hover or an a() call for
            // this menu cancels it first.
            final long delayMillis = uptimeMillis + 200;
            handler.postAtTime(runnable, menu, delayMillis);
        }

        @Override
        public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
            // Clear the callbacks posted for this menu.
            handler.removeCallbacksAndMessages(menu);
        }
    };

    /**
     * position holds the drop direction (0 left, 1 right) in effect when the menu was shown, not a
     * list position.
     */
    static class CascadingMenuInfo {

        public final MenuPopupWindow popup;
        public final MenuBuilder menu;
        public final int position;

        public CascadingMenuInfo(MenuPopupWindow popup, MenuBuilder menu, int position) {
            this.popup = popup;
            this.menu = menu;
            this.position = position;
        }

        public ListView getListView() {
            return this.popup.getListView();
        }
    }
}
