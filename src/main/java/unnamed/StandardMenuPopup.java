/*
 * Shows a MenuBuilder as a dropdown list anchored to a view, using a MenuPopupWindow filled by a
 * MenuAdapter. show calls tryShow, which attaches the listeners, registers a global-layout
 * listener on the anchor's view tree and measures the content width once. Dismissal runs
 * onDismiss, which marks the instance as spent, closes the menu and removes both anchor listeners,
 * so a later show throws. The constructor registers the popup as a MenuPresenter on its menu, and
 * it opens sub-menus through a MenuPopupHelper at this popup's offsets.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.MenuPopupWindow;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopup;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.view.ViewCompat;

final class StandardMenuPopup extends MenuPopup implements View.OnKeyListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, MenuPresenter {
    /**
     * Layout used for each item row of the MenuAdapter, assigned in the static block.
     */
    private static final int layoutRes;
    private final int popupStyleAttr;

    private final int popupStyleRes;
    final MenuPopupWindow popup;

    private final Context context;
    private final MenuAdapter adapter;
    private final MenuBuilder menu;
    /**
     * Passed to the MenuAdapter and to every sub-menu popup.
     */
    private final boolean overflowOnly;
    private final int maxWidth;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * anchorView is the anchor in use while the popup is shown. anchor is the one the next show
     * will use, and setAnchorView can replace it.
     */
    View anchorView;
    private View anchor;
    private MenuPresenter.Callback callback;

    /**
     * The view tree the layout listener is registered on. A null value means the listener is not
     * registered, which tryShow checks so that it does not add the listener twice.
     */
    ViewTreeObserver treeObserver;

    /**
     * Set on the first dismissal and never cleared, so isShowing stays false and show throws from
     * then on.
     */
    private boolean dismissed;

    /**
     * Marks measuredWidth as valid. updateMenuView clears it so the next show measures again.
     */
    private boolean measured;
    private int measuredWidth;

    private int gravity = 0;

    private boolean forceShowIcon;


    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the popup is showing and not modal, each layout pass either dismisses it
                // because the anchor is gone or hidden, or calls show again to reposition it
                // against the anchor.
                if (StandardMenuPopup.this.isShowing() && !StandardMenuPopup.this.popup.isModal()) {
                    View anchorView = StandardMenuPopup.this.anchorView;
                    if (anchorView == null || !anchorView.isShown()) {
                        StandardMenuPopup.this.dismiss();
                        return;
                    }

                    StandardMenuPopup.this.popup.show();
                }

            }
        };
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // By the time the anchor leaves the window the stored tree may be dead, so a live
                // tree is taken from the view before the layout listener is removed. The attach
                // listener then removes itself.
                if (StandardMenuPopup.this.treeObserver != null) {
                    if (!StandardMenuPopup.this.treeObserver.isAlive()) {
                        StandardMenuPopup.this.treeObserver = v.getViewTreeObserver();
                    }

                    StandardMenuPopup.this.treeObserver.removeGlobalOnLayoutListener(StandardMenuPopup.this.globalLayoutListener);
                }

                v.removeOnAttachStateChangeListener(this);
            }
        };
        this.context = context;
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        this.adapter = new MenuAdapter(menu, LayoutInflater.from(context), this.overflowOnly, layoutRes);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        Resources res = context.getResources();
        // Example: on a display 1080 pixels wide, half is 540, so the cap is 540 unless the
        // preference-dialog dimension is larger.
        this.maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.anchor = anchorView;
        this.popup = new MenuPopupWindow(this.context, null, this.popupStyleAttr, this.popupStyleRes);
        // Registering as a presenter lets the menu call updateMenuView, onSubMenuSelected and
        // onCloseMenu on this popup.
        menu.addMenuPresenter(this, context);
    }

    @Override
    public void setForceShowIcon(boolean flag) {
        this.adapter.setForceShowIcon(flag);
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Returns true if the popup was already showing or is shown now. It returns false after a
     * dismissal or when no anchor is set, and show turns that false into an exception.
     */
    private boolean tryShow() {
        if (this.isShowing()) {
            return true;
        } else if (!this.dismissed && this.anchor != null) {
            this.anchorView = this.anchor;
            this.popup.setOnDismissListener((PopupWindow.OnDismissListener) this);
            this.popup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
            this.popup.setModal(true);
            View anchor = this.anchorView;
            // The tree reference is refreshed on every show, but the layout listener is added only
            // when none was registered.
            boolean addGlobalListener = this.treeObserver == null;
            this.treeObserver = anchor.getViewTreeObserver();
            if (addGlobalListener) {
                this.treeObserver.addOnGlobalLayoutListener(this.globalLayoutListener);
            }

            anchor.addOnAttachStateChangeListener(this.attachListener);
            this.popup.setAnchorView(anchor);
            this.popup.setDropDownGravity(this.gravity);
            // The width is measured once and reused, until updateMenuView clears the flag because
            // the items changed.
            if (!this.measured) {
                this.measuredWidth = measureIndividualMenuWidth(this.adapter, null, this.context, this.maxWidth);
                this.measured = true;
            }

            this.popup.setContentWidth(this.measuredWidth);
            this.popup.setInputMethodMode(2);
            this.popup.setEpicenterBounds(this.getEpicenterBounds());
            // The first show makes the popup's ListView available, so the key listener and the
            // header can be attached. The second show applies the adapter.
            this.popup.show();
            ListView listView = this.popup.getListView();
            listView.setOnKeyListener(this);
            // A disabled, non-clickable header holding the menu title is added only when the flag
            // set by setShowTitle is true and the menu has a header title.
            if (this.forceShowIcon && this.menu.getHeaderTitle() != null) {

                FrameLayout titleItemView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
                TextView titleView = (TextView) titleItemView.findViewById(android.R.id.title);
                if (titleView != null) {
                    titleView.setText(this.menu.getHeaderTitle());
                }

                titleItemView.setEnabled(false);
                listView.addHeaderView((View) titleItemView, null, false);
            }

            this.popup.setAdapter(this.adapter);
            this.popup.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        if (!this.tryShow()) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    @Override
    public void dismiss() {
        if (this.isShowing()) {
            this.popup.dismiss();
        }

    }

    @Override
    public boolean isShowing() {
        return !this.dismissed && this.popup.isShowing();
    }

    @Override
    public void onDismiss() {
        // Runs whenever the window closes. It marks the instance spent, closes the menu and
        // unhooks both listeners before notifying the outside dismiss listener.
        this.dismissed = true;
        this.menu.close();
        if (this.treeObserver != null) {
            // A dead tree cannot remove listeners, so a fresh tree is taken from the anchor.
            if (!this.treeObserver.isAlive()) {
                this.treeObserver = this.anchorView.getViewTreeObserver();
            }

            this.treeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.treeObserver = null;
        }

        this.anchorView.removeOnAttachStateChangeListener(this.attachListener);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

    }

    @Override
    public void updateMenuView(boolean cleared) {
        // The menu contents changed, so the width is measured again on the next show and the list
        // rows are refreshed.
        this.measured = false;
        MenuAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setCallback(MenuPresenter.Callback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            MenuPopupHelper subPopup
                    = new MenuPopupHelper(this.context, subMenu, this.anchorView, this.overflowOnly, this.popupStyleAttr, this.popupStyleRes);
            subPopup.setPresenterCallback(this.callback);
            boolean showSubMenuChecks = MenuPopup.shouldPreserveIconSpacing(subMenu);
            subPopup.setForceShowIcon(showSubMenuChecks);
            subPopup.setOnDismissListener(this.dismissListener);
            // The dismiss listener moves to the sub-menu popup and is cleared here, so dismissing
            // this popup does not fire it. The parent menu is then closed without closing every
            // open menu.
            this.dismissListener = null;
            this.menu.close(false);
            int offsetX = this.popup.getHorizontalOffset();
            int offsetY = this.popup.getVerticalOffset();
            // Start and end gravity are resolved against the anchor's layout direction. When the
            // horizontal part matches the value checked below, the sub-menu is shifted right by
            // the anchor's width.
            int flags = Gravity.getAbsoluteGravity(this.gravity, ViewCompat.getLayoutDirection(this.anchor));
            if ((flags & 7) == 5) {
                offsetX += this.anchor.getWidth();
            }

            // The opened sub-menu is reported only if the helper could show it. Otherwise the
            // method falls through and returns false.
            if (subPopup.tryShow(offsetX, offsetY)) {
                if (this.callback != null) {
                    this.callback.onOpenSubMenu(subMenu);
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Close events for any menu other than this popup's own menu are ignored.
        if (menu != this.menu) {
            return;
        }

        this.dismiss();
        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }

    }

    @Override
    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Releasing the hardware menu key closes the popup, and every other key passes through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public ListView getListView() {
        return this.popup.getListView();
    }

    @Override
    public void setHorizontalOffset(int offset) {
        this.popup.setHorizontalOffset(offset);
    }

    @Override
    public void setVerticalOffset(int offset) {
        this.popup.setVerticalOffset(offset);
    }

    @Override
    public void setShowTitle(boolean touchable) {
        // setShowTitle writes forceShowIcon, which tryShow reads to decide on the title header.
        // Icons are controlled separately, through setForceShowIcon on the adapter.
        this.forceShowIcon = touchable;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // No state is saved, and restoring does nothing.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void addMenu(MenuBuilder menu) {
    }

    static {
        layoutRes = R.layout.abc_popup_menu_item_layout;
    }

    /**
     * Created in the constructor. tryShow adds this same instance, so removing it on dismissal or
     * anchor detach finds the registered listener.
     */
    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private final View.OnAttachStateChangeListener attachListener;
}
