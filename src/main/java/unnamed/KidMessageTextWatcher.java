/*
 * Text watcher that calls presenter.onDismissRequested() on every text change, including changes
 * made by setText. The before and after callbacks fall through to the interface's default
 * implementations.
 */
package unnamed;

import android.text.Editable;

public final class KidMessageTextWatcher implements TextChangeListener {
    final BreakActivationPresenter presenter;

    @Override
    public void afterTextChanged(Editable s) {
        TextChangeListener.DefaultImpls.afterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        presenter.onDismissRequested();
    }

    KidMessageTextWatcher(BreakActivationPresenter presenter) {
        this.presenter = presenter;
    }
}
