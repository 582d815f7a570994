/*
 * Forwards every text change in the device description field to the presenter's resumeLinking,
 * without looking at the text or positions. The before and after callbacks only delegate to the
 * TextChangeListener default implementations.
 */
package unnamed;

import android.text.Editable;

public final class DeviceDescriptionWatcher implements TextChangeListener {
   final KidLinkingView presenter;

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      TextChangeListener.DefaultImpls.beforeTextChanged((TextChangeListener)this, text, start, count, after);
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      this.presenter.resumeLinking();
   }

   @Override
   public void afterTextChanged(Editable editable) {
      TextChangeListener.DefaultImpls.afterTextChanged((TextChangeListener)this, editable);
   }

   DeviceDescriptionWatcher(KidLinkingView presenter) {
      this.presenter = presenter;
   }
}
