/*
 * On every click, calls presenter.selectSixtyMinutes(), ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

final class OneHourClickListener implements View.OnClickListener {
    final BreakTimeOptionsContract presenter;

    @Override
    public final void onClick(View view) {
        presenter.selectSixtyMinutes();
    }

    OneHourClickListener(BreakTimeOptionsContract presenter) {
        this.presenter = presenter;
    }
}
