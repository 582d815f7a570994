/*
 * Zero-argument callback made for each bound row that passes the row's application id to the
 * adapter's item listener when the row is tapped. The listener is looked up at tap time, and the
 * tap is ignored when none is set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KidAppClickAction extends Lambda implements Function0 {
    final long applicationId;
    final KidAppsAdapter adapter;
    final int position;

    public final void runClick() {
        KidAppsItemListener listener = KidAppsAdapter.getListener(adapter);
        if (listener != null) {
            listener.onItemClicked(applicationId);
        }

    }

    @Override
    public Object invoke() {
        this.runClick();
        return Unit.INSTANCE;
    }

    KidAppClickAction(long applicationId, KidAppsAdapter adapter, int position) {
        super(0);
        this.applicationId = applicationId;
        this.adapter = adapter;
        this.position = position;
    }
}
