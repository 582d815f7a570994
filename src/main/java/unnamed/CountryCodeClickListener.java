/*
 * Click listener that calls onPhoneAccepted on the held presenter for every click;
 * PhoneNumberDialogFragment puts it on its country code field.
 */
package unnamed;

import android.view.View;

final class CountryCodeClickListener implements View.OnClickListener {
    final PhoneConfirmView presenter;

    @Override
    public final void onClick(View it) {
        presenter.onPhoneAccepted();
    }

    CountryCodeClickListener(PhoneConfirmView presenter) {
        this.presenter = presenter;
    }
}
