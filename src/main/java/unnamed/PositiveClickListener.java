/*
 * Dialog button listener that calls presenter.commitSelectedOption(), ignoring the dialog and
 * which button were passed in.
 */
package unnamed;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final BreakTimeOptionsContract presenter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.commitSelectedOption();
    }

    PositiveClickListener(BreakTimeOptionsContract presenter) {
        this.presenter = presenter;
    }
}
