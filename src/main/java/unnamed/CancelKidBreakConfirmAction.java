package unnamed;

/**
 * Positive-button action that forwards the confirmation to onAcknowledge on the presenter.
 */
final class CancelKidBreakConfirmAction extends biq implements bhk {
    final CancelBreakPresenter presenter;

    @Override
    public Object invoke() {
        this.invokeConfirm();
        return bew.a;
    }

    public final void invokeConfirm() {
        presenter.onAcknowledge();
    }

    CancelKidBreakConfirmAction(CancelBreakPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }
}
