/*
 * Wraps the cancel presenter as a Kotlin no-argument function, so the positive-button handler
 * calls presenter.onAcknowledge() and gets Unit back.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CancelKidBreakConfirmAction extends Lambda implements Function0 {
    final CancelBreakPresenter presenter;

    @Override
    public Object invoke() {
        this.invokeConfirm();
        return Unit.INSTANCE;
    }

    public final void invokeConfirm() {
        presenter.onAcknowledge();
    }

    CancelKidBreakConfirmAction(CancelBreakPresenter presenter) {
        // Arity 0 matches Function0.
        super(0);
        this.presenter = presenter;
    }
}
