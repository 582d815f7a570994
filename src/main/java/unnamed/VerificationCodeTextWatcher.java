/*
 * Text watcher for the code field that calls the presenter's checkResendAvailable on every text
 * change; the before and after callbacks use the TextChangeListener defaults.
 */
package unnamed;

import android.text.Editable;

public final class VerificationCodeTextWatcher implements TextChangeListener {

    @Override
    public void afterTextChanged(Editable editable) {
        TextChangeListener.DefaultImpls.afterTextChanged(this, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextChangeListener.DefaultImpls.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including typing, pasting and deleting.
        presenter.checkResendAvailable();
    }

    final RegistrationCodeView presenter;

    VerificationCodeTextWatcher(RegistrationCodeView presenter) {
        this.presenter = presenter;
    }
}
