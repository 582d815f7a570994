/*
 * Zero-argument callback that calls refresh on the given ServiceAgreementView and returns Unit;
 * the 0 passed to Lambda is its arity.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResendClickAction extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        resend();
        return Unit.INSTANCE;
    }

    public final void resend() {
        presenter.refresh();
    }

    final ServiceAgreementView presenter;

    ResendClickAction(ServiceAgreementView presenter) {
        super(0);
        this.presenter = presenter;
    }
}
