package unnamed;

import android.view.View;

/**
 * Turns a view click into one call of the callback. The clicked view is ignored.
 */
final class ItemClickListener implements View.OnClickListener {
    final ZeroArgFunction onItemClick;

    ItemClickListener(ZeroArgFunction onItemClick) {
        this.onItemClick = onItemClick;
    }

    public final void onClick(View view) {
        this.onItemClick.invoke();
    }
}
