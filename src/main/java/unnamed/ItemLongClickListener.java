/*
 * Wraps a no-argument function as a long-click listener. It returns true, so Android treats the
 * long press as handled and does not also fire a click on release.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function0;

final class ItemLongClickListener implements View.OnLongClickListener {
    final Function0 onItemLongClick;

    ItemLongClickListener(Function0 onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public final boolean onLongClick(View view) {
        this.onItemLongClick.invoke();
        return true;
    }
}
