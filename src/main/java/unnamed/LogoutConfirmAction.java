/*
 * Positive-action callback for the logout dialog. invoke runs logout on the stored presenter and
 * returns Unit.INSTANCE, and super(0) declares a lambda that takes no arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogoutConfirmAction extends Lambda implements Function0 {
   final LogoutPresenter presenter;

   @Override
   public Object invoke() {
      this.invokeConfirm();
      return Unit.INSTANCE;
   }

   public final void invokeConfirm() {
      this.presenter.logout();
   }

   LogoutConfirmAction(LogoutPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }
}
