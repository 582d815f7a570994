/*
 * Declares a method taking a MenuBuilder and a nested interface that receives a MenuItemImpl with
 * an int.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface aq {
    void a(MenuBuilder data);

    interface a {
        void a(MenuItemImpl itemData, int type);

        boolean a();

        MenuItemImpl getItemData();
    }
}
