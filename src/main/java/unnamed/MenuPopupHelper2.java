/*
 * Builds a menu popup on first use and shows it against an anchor view, choosing a cascading or a
 * standard implementation from the shorter side of the display. The setters store values that
 * createPopup copies into each new popup. getPopup creates the popup and caches it, and showPopup
 * sets touch handling and optional position offsets. The internal dismiss listener clears the
 * cached popup and then calls the client listener, so the next show builds a new popup from the
 * current fields.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

/**
 * Presents a menu as a small, simple popup anchored to another view.
 */
public class MenuPopupHelper2 {

    private final Context context;
    private final MenuBuilder menuBuilder;
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private final int popupStyleRes;

    private View anchorView;
    /**
     * Null until getPopup runs and again after every dismiss; isShowing treats null as not
     * showing.
     */
    private PopupMenuBase popup;
    private MenuPresenter.Callback callback;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean forceShowIcon;
    private int gravity = Gravity.START;

    /**
     * Attached to each popup that createPopup builds, sending that popup's dismiss callback to
     * onDismiss2.
     */
    private final PopupWindow.OnDismissListener internalDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MenuPopupHelper2.this.onDismiss2();
                }
            };

    public MenuPopupHelper2(Context context, MenuBuilder menu, View anchorView,
                            boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menuBuilder = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public MenuPopupHelper2(Context context, MenuBuilder menu, View anchorView,
                            boolean overflowOnly, int popupStyleAttr) {
        this(context, menu, anchorView, overflowOnly, popupStyleAttr, 0);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    /**
     * Also passed to an existing popup through setModal; setAnchorView and setGravity only take
     * effect when the next popup is created.
     */
    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;

        if (popup != null) {
            popup.setModal(forceShowIcon);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        if (!tryShow()) {
            // tryShow returns false only when nothing is showing and no anchor is set.
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    /**
     * Returns the popup.
     *
     * @return the popup
     */
    public PopupMenuBase getPopup() {
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    /**
     * Attempts to show the popup anchored to the view specified by
     * {@link #setAnchorView(View)} or via the anchor view passed in
     * {@link #MenuPopupHelper2(Context, MenuBuilder, View, boolean, int)}.
     *
     * @return {@code true} if the popup was shown or the popup was already
     * showing prior to calling this method, {@code false} otherwise
     */
    public boolean tryShow() {
        // Checked first, so a popup that is already showing reports success even if the anchor has
        // been cleared since.
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }
        // The default path uses no offsets and makes the popup not touchable.
        showPopup(0, 0, false, false);
        return true;
    }

    public boolean showAt(int x, int y) {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }
        // The offset path passes x and y to showPopup and makes the popup touchable.
        showPopup(x, y, true, true);
        return true;
    }

    private PopupMenuBase createPopup() {

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point displaySize = new Point();

        // From API 17 getRealSize includes system decoration areas; older versions fall back to
        // getSize, which leaves them out.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }

        // The shorter side decides cascading: a 1080x1920 display gives 1080, which is compared
        // with the library's minimum smallest-width dimension.
        final int smallestWidth = Math.min(displaySize.x, displaySize.y);
        final int minSmallestWidthCascading = context.getResources().getDimensionPixelSize(
                R.dimen.abc_cascading_menus_min_smallest_width);
        final boolean enableCascadingSubmenus = smallestWidth >= minSmallestWidthCascading;

        final PopupMenuBase menuPopup;
        if (enableCascadingSubmenus) {
            menuPopup = new CascadingMenuPopup(context, anchorView, popupStyleAttr, popupStyleRes,
                    overflowOnly);
        } else {
            menuPopup = new StandardMenuPopup(
                    context, menuBuilder, anchorView, popupStyleAttr, popupStyleRes, overflowOnly
            );
        }

        // Assign menu-specific options
        menuPopup.setMenu(menuBuilder);
        // The internal listener is attached instead of the client one, so onDismiss2 can clear the
        // cached popup before it notifies the client.
        menuPopup.setOnDismissListener(internalDismissListener);
        menuPopup.setAnchorView(anchorView);
        menuPopup.setCallback(callback);
        menuPopup.setModal(forceShowIcon);
        menuPopup.setHorizontalOffset(gravity);

        return menuPopup;
    }

    private void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean touchable) {
        final PopupMenuBase popup = getPopup();
        popup.setTouchable(touchable);

        // When gravity resolves to RIGHT for the anchor's layout direction, x moves left by the
        // anchor width: END in a left-to-right layout with a 60px anchor turns x=100 into 40.
        if (useOffsets) {
            if ((GravityCompat.getAbsoluteGravity(gravity,
                    ViewCompat.getLayoutDirection(anchorView))
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                xOffset -= anchorView.getWidth();
            }
            popup.setVerticalOffset(xOffset);
            popup.setDropDownGravity(yOffset);

            // 48dp square centred on the given point
            final int halfSize = (int) (context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
            // With density 2.0 halfSize is 48, so x=40, y=200 gives the bounds (-8, 152, 88, 248).
            final Rect bounds = new Rect(
                    xOffset - halfSize,
                    yOffset - halfSize,
                    xOffset + halfSize,
                    yOffset + halfSize);
            popup.setAnchorBounds(bounds);
        }

        popup.show();
    }

    /**
     * Dismisses the popup.
     */
    public void dismiss() {
        // Guarded by isShowing, so with no popup or a hidden one the call does nothing.
        if (isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Internal method used to clean up after the PopupMenu.OnDismissListener
     * callback by notifying the client listener.
     */
    protected void onDismiss2() {
        // The cache is cleared before the client is notified, so a listener that calls show again
        // gets a newly built popup.
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Returns {@code true} if the popup is currently showing.
     *
     * @return {@code true} if the popup is currently showing
     */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Sets the menu popup callback.
     *
     * @param cb the new {@link MenuPresenter.Callback} that will respond to
     *           menu events
     */
    public void setCallback(MenuPresenter.Callback cb) {
        // Kept for popups built later and also passed to the current popup if there is one.
        callback = cb;

        if (popup != null) {
            popup.setCallback(cb);
        }
    }
}
