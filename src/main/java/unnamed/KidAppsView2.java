/*
 * Calls a presenter can make on a kid-app grid screen: push the selection, toggle menu item
 * visibility, redraw rows and find a row by application id.
 */
package unnamed;

import java.util.Set;

public interface KidAppsView2 extends BaseView {

    void setSelectedIds(Set<Long> selectedKidAppsIds);

    void notifyAdapterChanged();

    void setUserVisible(boolean visible);

    void setUnselectAllVisible(boolean visible);

    void setSelectAllVisible(boolean visible);

    void setLockVisible(boolean visible);

    void setUnlockVisible(boolean visible);

    KidAppViewHolder findViewHolder(long appId);

    void clearSelection();

    void refreshAdapter();
}
