/*
 * Routes the time-limit and scheduled-break screens of a BaseActivity to fragments and dialogs,
 * and forwards the upgrade and outdated-app prompts to the base ActivityNavigator.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TimeLimitNavigator extends ActivityNavigator {

    public TimeLimitNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void openDetails() {
        showFragment(new ScheduledBreaksFragment());
    }

    public final void openDetailsLast() {
        // Only the fallback is supplied; when openLastFragment uses it, openDetails shows a new
        // ScheduledBreaksFragment.
        ActivityNavigator.openLastFragment$default(this, null, (Function0<Unit>) () -> {
            openDetails();
            return Unit.INSTANCE;
        }, 1, null);
    }

    public final void openHelp() {
        showDialog(new StartEqualsEndDialogFragment());
    }

    public final void openDialogScreen(String dialogTitle) {
        // The picker dialog is built by its companion factory with dialogTitle.
        showDialog(ScheduledIntervalPickerDialogFragment.Companion.newInstance(dialogTitle));
    }

    public final void openSummary() {
        showFragment(new KidAppsStatesFragment());
    }

    public final void openFamilyPackUpgrade() {
        showFragment(new EditScheduledBreakFragment());
    }

    public final void openBaiduUpgrade() {
        showDialog(new ScheduleLockDialogFragment());
    }

    public final void openAccountUpgrade() {
        openUpgrade();
    }

    /**
     * The kid app is too old for this kind of break.
     */
    public final void openBreakLimitDialog() {
        openOutdatedKidAppDialog();
    }

    public final void openPaidFeatures() {
        // Same inherited call as openBreakLimitDialog, so both end in openOutdatedKidAppDialog.
        openOutdatedKidAppDialog();
    }
}
