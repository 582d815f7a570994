/*
 * Declares operations over appcompat menu types (MenuBuilder, MenuItemImpl, SubMenuBuilder) plus
 * Parcelable state, along with a nested callback interface that receives a MenuBuilder with a
 * closeAll flag or a MenuBuilder alone.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface ap {
    void a(MenuBuilder menu, boolean closeAll);

    void a(Context context, MenuBuilder menu);

    void a(Parcelable state);

    void a(a callback);

    void a(boolean flag);

    boolean a(MenuBuilder menu, MenuItemImpl item);

    boolean a(SubMenuBuilder subMenu);

    boolean b();

    boolean b(MenuBuilder menu, MenuItemImpl item);

    int c();

    Parcelable f();

    interface a {
        void a(MenuBuilder menu, boolean closeAll);

        boolean a(MenuBuilder menu);
    }
}
