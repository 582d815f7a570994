package unnamed;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ZeroArgFunction onItemLongClick;

    ItemLongClickListener(ZeroArgFunction onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    public final boolean onLongClick(View view) {
        this.onItemLongClick.invoke();
        return true;
    }
}
