package unnamed;

/**
 * Positive-button action that asks the presenter to activate the break.
 */
final class ActivateKidBreakConfirmAction extends biq implements bhk {
    final BreakActivationPresenter presenter;

    @Override
    public Object invoke() {
        this.invokeConfirm();
        return bew.a;
    }

    public final void invokeConfirm() {
        presenter.onActivate();
    }

    ActivateKidBreakConfirmAction(BreakActivationPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }
}
