/*
 * On every click, calls presenter.selectTwoHours(), ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

final class TwoHoursClickListener implements View.OnClickListener {
    final BreakTimeOptionsContract presenter;

    @Override
    public final void onClick(View view) {
        presenter.selectTwoHours();
    }

    TwoHoursClickListener(BreakTimeOptionsContract presenter) {
        this.presenter = presenter;
    }
}
