/*
 * Wraps a Kotlin no-argument function as a View click listener. It calls the function on each
 * click and ignores the clicked view.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function0;

final class ItemClickListener implements View.OnClickListener {
    final Function0 onItemClick;

    ItemClickListener(Function0 onItemClick) {
        this.onItemClick = onItemClick;
    }

    public final void onClick(View view) {
        this.onItemClick.invoke();
    }
}
