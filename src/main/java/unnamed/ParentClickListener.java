/*
 * Handles a tap on a linked-parent row by passing that parent's user id to the navigator's record
 * screen. The tap is always reported as handled, even when the navigator is null.
 */
package unnamed;

import androidx.preference.Preference;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser;

final class ParentClickListener implements Preference.OnPreferenceClickListener {
    final LinkedUser user;
    final SettingsPresenterImpl presenter;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (presenter.navigator != null) {
            presenter.navigator.openRecord(user.getUserId());
        }
        return true;
    }

    ParentClickListener(LinkedUser user,
                        SettingsPresenterImpl presenter
    ) {
        this.user = user;
        this.presenter = presenter;
    }
}
