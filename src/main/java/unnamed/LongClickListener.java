/*
 * Turns a long press on a grid row into a call of the long-press function. It returns true to
 * consume the event, so the row's tap listener does not also fire.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function0;

final class LongClickListener implements View.OnLongClickListener {
    final Function0 onKidAppItemLongClicked;
    final Function0 onKidAppItemClicked;

    @Override
    public final boolean onLongClick(View view) {
        this.onKidAppItemLongClicked.invoke();
        return true;
    }

    LongClickListener(Function0 onKidAppItemLongClicked, Function0 onKidAppItemClicked) {
        this.onKidAppItemLongClicked = onKidAppItemLongClicked;
        this.onKidAppItemClicked = onKidAppItemClicked;
    }
}
