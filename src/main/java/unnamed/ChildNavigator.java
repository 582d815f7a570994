/*
 * Navigator for a BaseActivity whose only action, openFamilyPackUpgrade, shows a new
 * SortingDialogFragment through the inherited showDialog.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

public final class ChildNavigator extends ActivityNavigator {

    public ChildNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void openFamilyPackUpgrade() {
        showDialog(new SortingDialogFragment());
    }

}
