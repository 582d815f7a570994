/*
 * Turns a tap on a grid row into a call of the tap function. The long-press function it also holds
 * is invoked by LongClickListener.
 */
package unnamed;

import android.view.View;
import kotlin.jvm.functions.Function0;

final class ClickListener implements View.OnClickListener {
    final Function0 onKidAppItemLongClicked;
    final Function0 onKidAppItemClicked;

    @Override
    public final void onClick(View view) {
        this.onKidAppItemClicked.invoke();
    }

    ClickListener(Function0 onKidAppItemLongClicked, Function0 onKidAppItemClicked) {
        this.onKidAppItemLongClicked = onKidAppItemLongClicked;
        this.onKidAppItemClicked = onKidAppItemClicked;
    }
}
