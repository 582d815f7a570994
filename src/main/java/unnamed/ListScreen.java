/*
 * Contract for a screen backed by a ListView that can refresh, clear and report emptiness.
 */
package unnamed;

import android.widget.ListView;

public interface ListScreen {
    void refresh();
    void clear();
    boolean isEmpty();
    ListView getListView();
}
