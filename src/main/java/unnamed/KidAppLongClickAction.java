/*
 * Zero-argument callback made for each bound row that passes the row's application id to the
 * adapter's listener on a long press. The listener is looked up when the press happens; with none
 * set, nothing happens, and invoke still returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KidAppLongClickAction extends Lambda implements Function0 {
    final long applicationId;
    final KidAppsAdapter adapter;
    final int position;

    public final void runLongClick() {
        KidAppsItemListener listener = KidAppsAdapter.getListener(adapter);
        if (listener != null) {
            listener.onItemLongClicked(applicationId);
        }

    }

    @Override
    public Object invoke() {
        this.runLongClick();
        return Unit.INSTANCE;
    }

    KidAppLongClickAction(long applicationId, KidAppsAdapter adapter, int position) {
        super(0);
        this.applicationId = applicationId;
        this.adapter = adapter;
        this.position = position;
    }
}
