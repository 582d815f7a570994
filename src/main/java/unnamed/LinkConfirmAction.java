/*
 * Zero-argument function used as the link dialog's positive action; invoking it calls the
 * presenter's submitLinking and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LinkConfirmAction extends Lambda implements Function0 {
   final KidLinkingView presenter;

   @Override
   public Object invoke() {
      this.confirm();
      return Unit.INSTANCE;
   }

   public final void confirm() {
      this.presenter.submitLinking();
   }

   LinkConfirmAction(KidLinkingView presenter) {
      super(0);
      this.presenter = presenter;
   }
}
