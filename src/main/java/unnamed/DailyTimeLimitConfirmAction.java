package unnamed;

/**
 * Positive-button action for the daily limit dialog; it only forwards to onConfirmClicked.
 */
final class DailyTimeLimitConfirmAction extends biq implements bhk {
   final ShareView presenter;

   @Override
   public Object invoke() {
      this.confirm();
      return bew.a;
   }

   public final void confirm() {
      this.presenter.onConfirmClicked();
   }

   DailyTimeLimitConfirmAction(ShareView presenter) {
      super(0);
      this.presenter = presenter;
   }
}
