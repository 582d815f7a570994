/*
 * Kotlin no-argument function that calls onSubmitClicked on the held PhoneConfirmView and returns
 * Unit; PhoneNumberDialogFragment runs it from its OK button.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DialogDismissAction extends Lambda implements Function0 {
    final PhoneConfirmView presenter;

    public final void onDismiss() {
        presenter.onSubmitClicked();
    }

    DialogDismissAction(PhoneConfirmView presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        this.onDismiss();
        return Unit.INSTANCE;
    }
}
