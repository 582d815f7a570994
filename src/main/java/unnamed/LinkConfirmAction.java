package unnamed;

/**
 * Runs on the positive button; invoke only calls confirm, which asks the presenter to link.
 */
final class LinkConfirmAction extends biq implements bhk {
   final KidLinkingView presenter;

   @Override
   public Object invoke() {
      this.confirm();
      return bew.a;
   }

   public final void confirm() {
      this.presenter.onLinkClicked();
   }

   LinkConfirmAction(KidLinkingView presenter) {
      super(0);
      this.presenter = presenter;
   }
}
