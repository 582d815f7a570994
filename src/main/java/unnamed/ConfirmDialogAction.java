package unnamed;

/**
 * Positive-button action for the confirmation dialog. invoke calls onConfirmClicked on the
 * presenter.
 */
final class ConfirmDialogAction extends biq implements bhk {
    final PhoneNumberVerificationContract presenter;

    public final void onConfirm() {
        presenter.onConfirmClicked();
    }

    ConfirmDialogAction(PhoneNumberVerificationContract presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        this.onConfirm();
        return bew.a;
    }
}
