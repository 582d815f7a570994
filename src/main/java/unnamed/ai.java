/*
 * List adapter over a MenuBuilder's items that hides the menu's expanded item. b() finds that
 * item's index among the non-action items, and getCount and a(int) skip it by shortening the count
 * and shifting later positions by one. The flag d chooses non-action or visible items. getView
 * inflates layout f and sets group dividers and forced icons. notifyDataSetChanged refreshes the
 * hidden index before the list redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

public class ai extends BaseAdapter {
    MenuBuilder a;
    /**
     * Index of the hidden expanded item, or -1 when nothing is hidden.
     */
    private int b = -1;
    private final boolean d;
    private final LayoutInflater e;
    private final int f;

    private boolean c;

    public ai(MenuBuilder menu, LayoutInflater inflater,
              boolean showGroupDividers, int itemLayoutRes) {
        this.d = showGroupDividers;
        this.e = inflater;
        this.a = menu;
        this.f = itemLayoutRes;

        // Runs last because b() reads the menu assigned just above.
        b();
    }

    public void a(boolean forceShow) {
        c = forceShow;
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = d ? a.getNonActionItems() :
                a.getVisibleItems();
        // One slot is dropped for the hidden item; for example, 5 items with b = 2 give a count of
        // 4.
        return b < 0 ? items.size() : items.size() - 1;
    }

    public MenuBuilder a() {
        return a;
    }

    @Override
    public Object getItem(int position) {
        return a(position);
    }

    public MenuItemImpl a(int position) {
        ArrayList<MenuItemImpl> items = d ? a.getNonActionItems() : a.getVisibleItems();
        if (b >= 0 && position >= b) {
            // Positions at or past the hidden index move up by one: with b = 2, position 2 returns
            // item 3 and position 1 returns item 1.
            position++;
        }
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Since a menu item's ID is optional, we'll use the position as an
        // ID for the item in the AdapterView
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = e.inflate(f, parent, false);
        }
        MenuItemImpl item = a(position);

        int currentGroupId = item.getGroupId();
        // The first row compares with itself, so it never gets a divider. A later row shows one
        // only when the menu enables dividers and its group differs from the row above, counted
        // after skipping the hidden item.
        int previousGroupId = position - 1 >= 0 ? a(position - 1).getGroupId() : currentGroupId;
        ((ListMenuItemView) convertView).setGroupDividerEnabled(a.isGroupDividerEnabled() && currentGroupId != previousGroupId);

        MenuView.ItemView itemView = (MenuView.ItemView) convertView;
        // After a(true) has been called, each row is told to force-show its icon.
        if (c) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }

        itemView.initialize(a(position), 0);
        return convertView;
    }

    void b() {
        // The expanded item is matched by identity in the non-action list; if no item is expanded
        // or it is not in that list, b becomes -1.
        MenuItemImpl checkedItem = a.getExpandedItem();
        if (checkedItem != null) {
            ArrayList<MenuItemImpl> items = a.getNonActionItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = items.get(i);
                if (item == checkedItem) {
                    b = i;
                    return;
                }
            }
        }
        b = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputing b first means the list sees the new count when it reacts to the change.
        b();
        super.notifyDataSetChanged();
    }
}
