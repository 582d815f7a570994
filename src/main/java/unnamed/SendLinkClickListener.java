/*
 * Click listener that calls onResetPasswordClicked on the held presenter; ForgotPasswordFragment
 * puts it on its send-link button.
 */
package unnamed;

import android.view.View;

final class SendLinkClickListener implements View.OnClickListener {
    final ProgressView presenter;

    @Override
    public final void onClick(View it) {
        presenter.onResetPasswordClicked();
    }

    SendLinkClickListener(ProgressView presenter) {
        this.presenter = presenter;
    }
}
