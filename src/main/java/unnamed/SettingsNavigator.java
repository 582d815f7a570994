/*
 * Routes the settings screens of a BaseActivity: most methods show a new dialog or fragment,
 * openRecord builds an UnlinkParentDialog for a package id, and openWebView starts WebViewActivity
 * with a url and title. openLogout falls back to SettingsFragment through openFamilyPackUpgrade.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.WebViewActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNavigator extends ActivityNavigator {

    public SettingsNavigator(BaseActivity activity) {
        super(activity);
    }

    public final void openParentEntry2() {
        // Starts the Intent built by BaseParentEntryActivity's companion for true, the same target
        // MainNavigator.openFamilyPackUpgrade uses.
        startIntent(BaseParentEntryActivity.companion.createIntent(true));
    }

    public final void openLogout() {
        // Only the fallback callback is passed; when openLastFragment uses it, a new
        // SettingsFragment is shown.
        ActivityNavigator.openLastFragment$default(this, null, (Function0<Unit>) () -> {
            openFamilyPackUpgrade();
            return Unit.INSTANCE;
        }, 1, null);
    }

    public final void openReports() {
        showDialog(new ConsumeAllItemsDialog());
    }

    public final void openHelpCenter() {
        showDialog(new ClearCacheDialog());
    }

    public final void openFaq() {
        showDialog(new LinkNewParentDialog());
    }

    public final void openTerms() {
        showDialog(new AcceptParentInviteDialog());
    }

    public final void openFamilyPackUpgrade() {
        showFragment(new SettingsFragment());
    }

    public final void openAbout() {
        showDialog(new SendDebugLogsDialog());
    }

    public final void openBaiduUpgrade() {
        showFragment(new KidDeviceSettingsFragment());
    }

    public final void openBilling() {
        showDialog(new LogoutDialog());
    }

    public final void openAccount() {
        showFragment(new UserSettingsFragment());
    }

    public final void openNotifications2() {
        showDialog(new EnhancedLockFeatureDialog());
    }

    public final void openSupportForm() {
        showDialog(new FamilyPackDialog());
    }

    public final void openTheme() {
        showFragment(new ChangePasswordFragment());
    }

    public final void openRecord(long packageId) {
        // The dialog comes from the companion factory with packageId rather than a plain
        // constructor, so the id reaches it at creation.
        showDialog(UnlinkParentDialog.Companion.newInstance(packageId));
    }

    public final void openPrivacy() {
        showDialog(new ActivateDebugModeDialog());
    }

    public final void openSecurity() {
        showDialog(new UnlinkKidDeviceDialog());
    }

    public final void openWebView(String url, String title) {
        // An explicit Intent with the activity as context; url and title go into an extras Bundle
        // under the keys url and title, null values included.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        intent.putExtras(args);
        startIntent(intent);
    }

}
