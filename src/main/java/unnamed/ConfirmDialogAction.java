/*
 * Kotlin no-argument function that, when invoked, calls onSubmitClicked on the held
 * PhoneSubmitView and returns Unit; ConfirmPhoneNumberDialogFragment runs it from its confirm
 * button.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfirmDialogAction extends Lambda implements Function0 {
    final PhoneSubmitView presenter;

    public final void onConfirm() {
        presenter.onSubmitClicked();
    }

    ConfirmDialogAction(PhoneSubmitView presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        this.onConfirm();
        return Unit.INSTANCE;
    }
}
