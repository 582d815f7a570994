/*
 * Switches a BaseActivity between the allowed and locked kid-app fragments and reports which one
 * is current; AppsScreen names the two, and openAppsScreen maps the last shown fragment to one of
 * them or opens the allowed list when there is none.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppsListNavigator extends ActivityNavigator {

    public enum AppsScreen {
        ALLOWED_APPS_SCREEN,
        LOCKED_APPS_SCREEN
    }

    public AppsListNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void openAppsSetup() {
        showDialog(new DailyTimeLimitDialog());
    }

    public final void openFamilyPackUpgrade() {
        showFragment(new AllowedKidAppsFragment());
    }

    public final void openBaiduUpgrade() {
        showFragment(new LockedKidAppsFragment());
    }

    // Reports which apps screen is shown; if none is, opens the allowed apps screen.
    public final void openAppsScreen(Function1<? super AppsScreen, Unit> listener) {
        // Names are compared by canonical class name with the null-tolerant areEqual; a last
        // fragment of any other class matches neither branch, and the listener is not called.
        openLastFragment((Function1<String, Unit>) fragmentName -> {
            if (Intrinsics.areEqual(fragmentName, AllowedKidAppsFragment.class.getCanonicalName())) {
                listener.invoke(AppsScreen.ALLOWED_APPS_SCREEN);
            } else if (Intrinsics.areEqual(fragmentName, LockedKidAppsFragment.class.getCanonicalName())) {
                listener.invoke(AppsScreen.LOCKED_APPS_SCREEN);
            }
            return Unit.INSTANCE;
        }, (Function0<Unit>) () -> {
            // The fragment is requested before the listener runs, so the listener hears
            // ALLOWED_APPS_SCREEN after AllowedKidAppsFragment is already shown.
            openFamilyPackUpgrade();
            listener.invoke(AppsScreen.ALLOWED_APPS_SCREEN);
            return Unit.INSTANCE;
        });
    }

}
