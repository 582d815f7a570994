/*
 * Zero-argument callback that asks the RegistrationCodeView to submit the entered code and returns
 * Unit, so Kotlin code can treat it as a function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfirmClickHandler extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        confirm();
        return Unit.INSTANCE;
    }

    public final void confirm() {
        presenter.submitRegistrationCode();
    }

    final RegistrationCodeView presenter;

    ConfirmClickHandler(RegistrationCodeView presenter) {
        // The 0 passed to Lambda is its arity: no parameters.
        super(0);
        this.presenter = presenter;
    }
}
