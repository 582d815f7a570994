/*
 * Routes the account screens of a BaseActivity: each public method hands a new fragment or dialog
 * to the inherited showFragment or showDialog, or calls the inherited back or finish steps.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AccountNavigator extends ActivityNavigator {

    public AccountNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void openFamilyPackUpgrade() {
        showFragment(new AppTimeLimitFragment());
    }

    public final void openEmailChange() {
        showFragment(new KidAppsStatesListFragment2());
    }

    public final void openBaiduUpgrade() {
        showDialog(new DeviceTimeLimitDialog());
    }

    public final void openDeleteAccount() {
        // Only the second callback is supplied; when openLastFragment falls back to it,
        // AppTimeLimitFragment is shown via openFamilyPackUpgrade.
        ActivityNavigator.openLastFragment$default(this, null, (Function0<Unit>) () -> {
            openFamilyPackUpgrade();
            return Unit.INSTANCE;
        }, 1, null);
    }

    /**
     * Leaving is allowed only from the last fragment; then the cached edits are dropped.
     */
    public final boolean canResetData() {
        return isSingleFragment();
    }

    public final void openStartScreen() {
        finishActivity();
    }

    public final void openResetDataError() {
        // openResetDataError and goBack both just call navigateBack, so the error case leaves the
        // screen the same way a plain back does.
        navigateBack();
    }

    public final void goBack() {
        navigateBack();
    }
}
