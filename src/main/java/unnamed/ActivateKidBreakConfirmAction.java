/*
 * Wraps the activation presenter as a Kotlin no-argument function, so the dialog's confirm handler
 * can call presenter.onActivate() and get Unit back.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ActivateKidBreakConfirmAction extends Lambda implements Function0 {
    final BreakActivationPresenter presenter;

    @Override
    public Object invoke() {
        this.invokeConfirm();
        return Unit.INSTANCE;
    }

    public final void invokeConfirm() {
        presenter.onActivate();
    }

    ActivateKidBreakConfirmAction(BreakActivationPresenter presenter) {
        // Arity 0 matches Function0.
        super(0);
        this.presenter = presenter;
    }
}
