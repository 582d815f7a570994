/*
 * Drives the main settings screen. The account, about and debug sections are filled once on
 * creation. The connected-device and linked-parent lists are rebuilt on every start and whenever
 * the matching event arrives. Each settings action maps onto a navigator screen. Device rows are
 * read from the shared connected-kid-devices repository after a network refresh through the
 * kid-devices handler, and the list is rebuilt even when that refresh fails. Row click listeners
 * keep a reference back to this presenter to reach its navigator. The saved user is reloaded from
 * a new data manager each time it is needed rather than cached.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.preference.Preference;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.LinkedUser;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.LinkedParentChangedEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.NewKidAddedEvent;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandler;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.CustomSettingsPreference;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.PurchaseInfoPreference;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings Presenter Implementation
 */
public final class SettingsPresenterImpl extends BasePresenter implements SettingsPresenter {

    private final SettingsView view;
    /**
     * This field is package-private so the row click listeners can reach it. It is null-checked at
     * every use, so a null navigator turns every navigation into a no-op.
     */
    final SettingsNavigator navigator;
    /**
     * One handler is kept for the presenter's lifetime so that its pending requests can be
     * cancelled in onStop.
     */
    private final KidDevicesHandler kidDevicesHandler;

    public SettingsPresenterImpl(final SettingsView settingsView, final SettingsNavigator navigator) {
        super(settingsView);
        this.view = settingsView;
        this.navigator = navigator;
        this.kidDevicesHandler = new KidDevicesHandlerImpl();
    }

    /**
     * Sections that depend only on local data are built once here; the lists that can change are
     * built in onStart.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        addDebugPrefs();
        loadAccountPrefs();
        loadVersionInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (view != null) {
            view.showTitle(getString(R.string.actionbar_settings));
        }
        // Both calls are asynchronous. Each result path clears its own section before adding rows,
        // so repeated starts do not duplicate rows.
        refreshKidDevices();
        loadLinkedParents();
    }

    @Override
    public void onStop() {
        // Requests made through the shared handler, for both devices and linked parents, are
        // cancelled before the base class stops.
        kidDevicesHandler.cancelExecutingRequests();
        super.onStop();
    }

    /**
     * Refetches only the linked-parent section; the device list is left as it is.
     */
    public final void onEvent(LinkedParentChangedEvent event) {
        loadLinkedParents();
    }

    /**
     * Refreshes only the device section, through the same network refresh that onStart uses.
     */
    public final void onEvent(NewKidAddedEvent event) {
        refreshKidDevices();
    }

    /**
     * Opens the navigator's help center screen; no cache is touched in this method.
     */
    @Override
    public void clearCache() {
        if (navigator != null) {
            navigator.openHelpCenter();
        }
    }

    @Override
    public void openAccount() {
        if (navigator != null) {
            navigator.openAccount();
        }
    }

    @Override
    public void openRegWithEmail() {
        if (navigator != null) {
            navigator.openParentEntry2();
        }
    }

    @Override
    public void openCrashTest() {
        // Throws an unchecked exception on the calling thread, so the app crashes. The message
        // includes the current time from new Date().
        throw new RuntimeException("Test crash. Version name:  3.7 |Version code 91 | " + new Date().toString());
    }

    @Override
    public void disableIconsCache() {
        // Restarts the app through AppRestarter; no cache setting is changed in this method.
        new AppRestarter().restart();
    }

    @Override
    public void showVersionInfo() {
        // Opens the support form only for a saved user with pro reports allowed; for anyone else
        // the tap does nothing.
        User curUser = loadSavedUser();
        if (curUser != null && curUser.isProReportAllowed()) {
            if (navigator != null) {
                navigator.openSupportForm();
            }
        }
    }

    @Override
    public void openFaq() {
        if (navigator != null) {
            navigator.openWebView(getString(R.string.key_help_info_url),
                    getString(R.string.key_help_info_title));
        }
    }

    @Override
    public void openTutorial() {
        if (navigator != null) {
            navigator.openTutorial();
        }
    }

    @Override
    public void openTermsOfService() {
        if (navigator != null) {
            navigator.openWebView(getString(R.string.key_terms_of_service_info_url),
                    getString(R.string.key_terms_of_service_info_title));
        }
    }

    @Override
    public void openPrivacyPolicy() {
        if (navigator != null) {
            navigator.openWebView(getString(R.string.key_privacy_policy_info_url),
                    getString(R.string.key_privacy_policy_info_title));
        }
    }

    @Override
    public void consumeAllItems() {
        if (navigator != null) {
            navigator.openReports();
        }
    }

    /**
     * When debug tools are off, the crash-test and icon-cache rows are hidden. When they are on,
     * those rows stay visible and two read-only rows are appended to the about section.
     */
    private void addDebugPrefs() {
        // remove prefs for "Debug" section
        if (!DebugConfig.isDebugToolsEnabled()) {
            if (view != null) {
                view.hideCrashTestPref();
                view.hideDisableIconsCachePref();
            }
        }
        else {
            // The row shows the time this screen was created. It is formatted with Locale.US so
            // that digits and separators do not vary with the device locale.
            String buildDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());

            // Build date Pref
            Preference buildDatePref = new Preference(getContext());
            buildDatePref.setKey(getString(R.string.ked_build_date));
            buildDatePref.setTitle(getString(R.string.title_build_date));
            buildDatePref.setSummary(buildDateStr);
            // Disabled so the row only displays its text and ignores taps.
            buildDatePref.setEnabled(false);

            Preference serverUrlPref = new Preference(getContext());
            serverUrlPref.setKey(getString(R.string.key_server_url));
            serverUrlPref.setTitle(getString(R.string.title_server_url));
            serverUrlPref.setSummary("https://api.example");
            serverUrlPref.setEnabled(false);

            if (view != null) {
                view.addAboutPref(buildDatePref);
                view.addAboutPref(serverUrlPref);
            }
        }
    }

    /**
     * Only EMAIL auth with a saved user whose email is valid counts as a full account: the
     * email-registration and user-info rows are hidden and the account row stays. Every other
     * case, including a phone login, hides the account row and shows the user id as the user-info
     * summary.
     */
    private void loadAccountPrefs() {
        final AuthInfo.AuthType authType = new AuthDataManagerImpl().getAuthInfo().getAuthType();

        // The flag is true only for EMAIL auth; for any other type the saved user is not loaded on
        // this line.
        boolean phoneValidated = authType == AuthInfo.AuthType.EMAIL;

        User savedUser = phoneValidated ? loadSavedUser() : null;
        if (phoneValidated && (savedUser != null && savedUser.isEmailValid())) {
            if (view != null) {
                view.hideRegWithEmailPref();
                view.hideUserInfoPref();
            }
        } else {
            if (view != null) {
                view.hideAccountPref();
                User savedUser2 = loadSavedUser();
                // With no saved user, the summary becomes the text "null", because String.valueOf
                // of a null object returns that string.
                view.setUserInfoSummary(String.valueOf(savedUser2 != null ? savedUser2.getUserId() : null));
            }
        }
    }

    /**
     * If the package lookup fails, the error is logged and an empty version name is used, so the
     * title is still built.
     */
    private void loadVersionInfo() {
        String versionName;

        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashLogger.logError("SettingsFragment", e);
            versionName = "";
        }

        if (view != null) {
            User u2 = loadSavedUser();
            // The row is tappable only for users with pro reports allowed, which matches the check
            // in showVersionInfo.
            view.setVersionInfoEnabled(u2 != null && u2.isProReportAllowed());

            // The title is the brand, the app name and the version joined by spaces. Pro users
            // also get the family-pack label appended in parentheses.
            StringBuilder versionInfoTitle = new StringBuilder()
                    .append(getString(R.string.brand_name))
                    .append(" ")
                    .append(getString(R.string.dinner_time_plus))
                    .append(" ")
                    .append(versionName);

            User u3 = loadSavedUser();

            if (u3 != null && u3.isProReportAllowed()) {
                versionInfoTitle.append(" (")
                        .append(getString(R.string.family_pack))
                        .append(")");
            }
            view.setVersionInfoTitle(versionInfoTitle.toString());
            view.setVersionInfoSummary(getString(R.string.key_version_info_summary));

        }
    }

    /**
     * The device rows are rebuilt from the repository whether the refresh succeeds or fails. A
     * failure also shows the exception message as a toast, and the list then shows whatever the
     * repository already holds.
     */
    private void refreshKidDevices() {
        kidDevicesHandler.updateInfoAboutKidDevices(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
                loadConnectedDevices();
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                showToast(exception.getMessage());
                loadConnectedDevices();
            }
        });
    }

    /**
     * Rows are rebuilt in a fixed order: existing rows are cleared, one row is added per connected
     * device, then the purchase row, then the add-device row if the limit allows it. Each device
     * row's key is its device id as text, which DeviceSelectListener parses back to select that
     * device.
     */
    private void loadConnectedDevices() {
        if (view != null) {
            view.clearConnectedDevices();
        }

        final List<ConsolidatedDevice> kidItems = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getConnectedKidDevices();
        for (final ConsolidatedDevice device : kidItems) {
            final CustomSettingsPreference kidDevicePref = new CustomSettingsPreference(this.getContext());
            kidDevicePref.setKey(String.valueOf(device.getDeviceId()));
            kidDevicePref.setTitle(device.getDescription());
            kidDevicePref.setWidgetLayoutResource(R.layout.dev_pref_screen_widget);
            kidDevicePref.setLayoutResource(R.layout.preference_custom);
            kidDevicePref.setOnPreferenceClickListener(new DeviceSelectListener(device, this));
            if (view != null) {
                view.addConnectedDevice(kidDevicePref);
            }
        }

        addPurchasePref();
        addAddDevicePref();
    }

    private void addPurchasePref() {
        final PurchaseInfoPreference purchasePref = new PurchaseInfoPreference(getContext());
        User savedUser2 = loadSavedUser();
        // Only a saved user without pro reports gets the add-features button layout. A pro user
        // gets the purchased layout, and so does the case with no saved user at all.
        int prefLayout = ((savedUser2 != null) && !savedUser2.isProReportAllowed()) ?
                (R.layout.settings_pref_button_add_features) :
                (R.layout.settings_pref_features_purchased);
        purchasePref.setLayoutResource(prefLayout);
        purchasePref.setListener(new Function0() {

            @Override
            public Object invoke() {

                upgrade();
                return Unit.INSTANCE;
            }

            // The saved user is re-read at click time, so a user who has gained pro reports since
            // the row was built is not sent to the upgrade screen.
            private void upgrade() {

                User savedUser2 = loadSavedUser();
                if ((savedUser2 != null) && !savedUser2.isProReportAllowed()) {
                    if (navigator != null) {
                        navigator.openUpgrade();
                    }
                }
            }
        });
        if (view != null) {
            view.addConnectedDevice(purchasePref);
        }
    }

    private void addAddDevicePref() {
        final List<ConsolidatedDevice> kidItems = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getConnectedKidDevices();
        User user = loadSavedUser();
        // With no saved user the limit is 0, so the add row is never shown. Example: a limit of 3
        // with 2 connected devices shows the row; with 3 devices it is hidden.
        long maxKidDevices = user != null ? user.getMaxProDevices() : 0;

        if (maxKidDevices > kidItems.size()) {
            final CustomSettingsPreference addDevicePref = new CustomSettingsPreference(this.getContext());
            addDevicePref.setTitle(getString(R.string.add_new_device));
            addDevicePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (navigator != null) {
                        navigator.openLinkKidDialog();
                    }
                    return true;
                }
            });
            if (view != null) {
                view.addConnectedDevice(addDevicePref);
            }
        }
    }

    private void loadLinkedParents() {
        // On failure, the exception message is shown as a toast and the section is rebuilt from an
        // empty list, which shows the help rows in place of parents.
        kidDevicesHandler.getLinkedParents(new RequestCallback<List<LinkedUser>>() {

            @Override
            public void onRequestSuccess(List<LinkedUser> linkedParents) {
                addLinkedParentPrefs(linkedParents);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                super.onRequestFailure(exception);
                showToast(exception.getMessage());
                addLinkedParentPrefs(new ArrayList<LinkedUser>());
            }

        });

    }

    /**
     * Clears the linked-user section, then adds one clickable row per parent. An empty list
     * instead adds a how-it-works row and an invite row.
     */
    private void addLinkedParentPrefs(List<? extends LinkedUser> linkedParents) {
        if (view != null) {
            view.clearLinkedUsers();
        }

        if (!linkedParents.isEmpty()) {
            for (final LinkedUser user : linkedParents) {
                final CustomSettingsPreference linkedParentPref = new CustomSettingsPreference(this.getContext());
                linkedParentPref.setTitle(user.getDisplayName());
                linkedParentPref.setEnabled(true);
                linkedParentPref.setIconSpaceReserved(false);
                linkedParentPref.setOnPreferenceClickListener(new ParentClickListener(user, this));
                if (view != null) {
                    view.addLinkedUserPref(linkedParentPref);
                }
            }
        }
        else {
            // The kid count is captured when the rows are built, not when they are tapped. With
            // zero kids, the how-it-works row shows an error toast instead of opening the FAQ.
            final int kidCount = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getConnectedKidDevices().size();

            final CustomSettingsPreference howWorksPref = new CustomSettingsPreference(this.getContext());
            howWorksPref.setTitle(getString(R.string.link_another_parent_phone_title));
            howWorksPref.setEnabled(true);
            howWorksPref.setIconSpaceReserved(false);
            howWorksPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (kidCount == 0) {
                        showToast(getString(R.string.err_linking_parent_without_kid));
                    }
                    else {
                        openFaqScreen();
                    }
                    return true;
                }
            });
            if (view != null) {
                view.addLinkedUserPref(howWorksPref);
            }

            final CustomSettingsPreference inviteInfoPref = new CustomSettingsPreference(this.getContext());
            inviteInfoPref.setTitle(getString(R.string.link_invite_accept_title));
            inviteInfoPref.setEnabled(true);
            inviteInfoPref.setIconSpaceReserved(false);
            inviteInfoPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    openTermsScreen();
                    return true;
                }
            });
            if (view != null) {
                view.addLinkedUserPref(inviteInfoPref);
            }
        }
    }

    private void openFaqScreen() {
        if (navigator != null) {
            navigator.openFaq();
        }
    }

    private void openTermsScreen() {
        if (navigator != null) {
            navigator.openTerms();
        }
    }

    /**
     * Each call creates a new data manager and returns its saved user, which may be null; every
     * caller null-checks the result.
     */
    private User loadSavedUser() {
        return new UserDataManagerImpl().getSavedUser();
    }
}
