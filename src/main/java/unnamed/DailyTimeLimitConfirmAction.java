package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Positive-button action for the daily limit dialog; it only forwards to onShareRequested.
 */
final class DailyTimeLimitConfirmAction extends Lambda implements Function0 {
   final ShareView presenter;

   @Override
   public Object invoke() {
      this.confirm();
      return Unit.INSTANCE;
   }

   public final void confirm() {
      this.presenter.onShareRequested();
   }

   DailyTimeLimitConfirmAction(ShareView presenter) {
      super(0);
      this.presenter = presenter;
   }
}
