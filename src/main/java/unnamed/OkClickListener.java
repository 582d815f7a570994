/*
 * Dialog button listener that asks the ProfileView to open the profile, ignoring which dialog and
 * which button index were reported.
 */
package unnamed;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        presenter.openProfile();
    }

    final ProfileView presenter;

    OkClickListener(ProfileView presenter) {
        this.presenter = presenter;
    }
}
