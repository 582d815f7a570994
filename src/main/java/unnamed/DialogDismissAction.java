package unnamed;

/**
 * Positive-button action for the phone entry dialog. invoke calls onPositiveButtonClicked on the
 * presenter.
 */
final class DialogDismissAction extends biq implements bhk {
    final PhoneNumberEntryContract presenter;

    public final void onDismiss() {
        presenter.onPositiveButtonClicked();
    }

    DialogDismissAction(PhoneNumberEntryContract presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        this.onDismiss();
        return bew.a;
    }
}
