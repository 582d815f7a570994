/*
 * On every click, calls presenter.selectThirtyMinutes(), ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

final class HalfHourClickListener implements View.OnClickListener {
    final BreakTimeOptionsContract presenter;

    @Override
    public final void onClick(View view) {
        presenter.selectThirtyMinutes();
    }

    HalfHourClickListener(BreakTimeOptionsContract presenter) {
        this.presenter = presenter;
    }
}
