/*
 * Shows a menu as a list inside an alert dialog and keeps the dialog and the menu in step. show
 * must run first: it creates the list presenter that feeds the adapter, and wires this object in
 * as that presenter's callback and as the dialog's key, click and dismiss listener. A click runs
 * the chosen item, and a tracked menu or back key press closes the menu. A close on either side
 * tears down the other.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

class MenuDialogHelper implements MenuPresenter.Callback,
        DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private MenuBuilder mMenu;

    private AlertDialog mDialog;
    /**
     * This stays null until show runs; onDismiss and onClick use it without a check, so they need
     * show to have run first.
     */
    ListMenuPresenter mListMenuPresenter;

    /**
     * Outer callback; close and submenu events reach it only when it is non-null.
     */
    private MenuPresenter.Callback mPresenterCallback;

    public MenuDialogHelper(MenuBuilder menu) {
        mMenu = menu;
    }

    public void show(IBinder token) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mMenu.getContext());

        mListMenuPresenter = new ListMenuPresenter(builder.getContext(), R.layout.abc_list_menu_item_layout);
        mListMenuPresenter.setCallback(this);
        // The presenter is registered on the menu so the menu fills its adapter; closes come back
        // through onCloseMenu because of the callback set just above.
        mMenu.addMenuPresenter(mListMenuPresenter);
        builder.setAdapter(mListMenuPresenter.getAdapter(), this);

        final View headerView = mMenu.getHeaderView();
        if (headerView != null) {
            builder.setCustomTitle(headerView);
        } else {
            builder.setIcon(mMenu.getHeaderIcon()).setTitle(mMenu.getHeaderTitle());
        }

        builder.setOnKeyListener(this);
        mDialog = builder.create();
        mDialog.setOnDismissListener(this);

        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // A null token leaves the window's default token in place.
        if (token != null) {
            lp.token = token;
        }
        lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        mDialog.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first down event, not repeats, starts tracking, so the up event closes the
            // menu only for a press that began in this dialog.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window win = mDialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window win = mDialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        // Untracked or canceled up events fall through to shortcut handling.
                        if (ds != null && ds.isTracking(event)) {
                            mMenu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        return mMenu.performShortcut(keyCode, event, 0);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports a full close, so the list presenter sees the menu end however the dialog went
        // away.
        mListMenuPresenter.onCloseMenu(mMenu, true);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {

        // A submenu closing on its own leaves this dialog open.
        if (allMenusAreClosing || menu == mMenu) {
            dismiss();
        }

        if (mPresenterCallback != null) {
            mPresenterCallback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (mPresenterCallback != null) {
            return mPresenterCallback.onOpenSubMenu(subMenu);
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mMenu.performItemAction((MenuItemImpl) mListMenuPresenter.getAdapter().getItem(which), 0);
    }

}
