/*
 * Drives the parent app's settings screens in Robolectric against the server behind StandInRule,
 * and checks both what the UI shows and what the server reports afterwards. Each test first
 * creates and signs in a fresh parent through newParent and logIn, which wait on RequestCallback
 * results held in an AtomicReference. kidDevice then registers and links a kid device by calling
 * the server directly with the kid's UID header. Screens open through openSettings, rows are found
 * by key or title through row and byTitle, and dialogs are found by using their class's canonical
 * name as the fragment tag. Both click and ok end with idle, so posted work lands before the next
 * lookup.
 */
package com.fenvarex.appdetox.dinnertime.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInRule.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.selector.SelectAppModeActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.LinkKidDeviceParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.TutorialActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.WebViewActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.root.SettingsRootActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import unnamed.AcceptParentInviteDialog;
import unnamed.ActivateDebugModeDialog;
import unnamed.AppPreferences2;
import unnamed.ClearCacheDialog;
import unnamed.ConsumeAllItemsDialog;
import unnamed.DebugConfig;
import unnamed.DescriptionDialogFragment;
import unnamed.EnhancedLockFeatureDialog;
import unnamed.LinkKidDialog;
import unnamed.LinkNewParentDialog;
import unnamed.ModeNameValidator;
import unnamed.SendDebugLogsDialog;
import unnamed.TutorialPromptDialog;
import unnamed.UnlinkKidDeviceDialog;
import unnamed.UnlinkParentDialog;

/**
 * The parent's settings screen and what it opens, against the stand-in server. A parent
 * signs up and logs in through the app's own AuthHandlerImpl; the settings screen then runs as
 * MainActivity's settings button starts it. A kid device is its requests to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Supplies the server this test talks to: standIn.server() reads and changes its state (invite
     * codes, linking tokens, email codes), while standIn.call sends raw requests to it.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    private static int accounts;
    /**
     * UID of the kid device registered last; kidRequest sends it as the device header, so
     * kidDevice or the tutorial test must set it before any kidRequest.
     */
    private String kid;

    // ---- Open settings
    @Test
    public void settingsShowTheirSections() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        // The root activity's first screen is checked by simple class name.
        assertEquals("SettingsFragment", top(activity).getClass().getSimpleName());
        // with no linked parents, the invite help rows show
        assertNotNull(row(activity, activity.getString(R.string.link_another_parent_phone_title)));
        assertNotNull(row(activity, activity.getString(R.string.link_invite_accept_title)));
    }

    // ---- Account, change password (the two fields must agree)
    @Test
    public void accountAndChangePassword() {
        String email = newParent();
        logIn(email);
        SettingsRootActivity activity = openSettings();
        click(activity, activity.getString(R.string.key_account));
        assertEquals("UserSettingsFragment", top(activity).getClass().getSimpleName());
        assertEquals(email, shown((PreferenceFragmentCompat) top(activity), activity.getString(R.string.key_user_source)));
        click(activity, activity.getString(R.string.key_change_pass));
        Fragment change = top(activity);
        assertEquals("ChangePasswordFragment", change.getClass().getSimpleName());
        // The new and re-entered passwords differ here, so the click must leave the same fragment
        // on top and show the not-equal toast.
        setText(change.getView().findViewById(R.id.et_enter_new_pass), "secret2");
        setText(change.getView().findViewById(R.id.et_tv_re_enter_new_pass), "other");
        change.getView().findViewById(R.id.change_password_btn).performClick();
        idle();
        assertTrue(top(activity) == change);
        assertEquals(activity.getString(R.string.err_new_passwords_not_equals), ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(email, "secret1")); // unchanged on the server
        // Once the re-entered field matches the new one, the change goes through, and logging in
        // with secret2 proves the server took it.
        setText(change.getView().findViewById(R.id.et_tv_re_enter_new_pass), "secret2");
        change.getView().findViewById(R.id.change_password_btn).performClick();
        idle();
        assertTrue(logIn(email, "secret2"));
    }

    // ---- Log out
    @Test
    public void logOutReturnsToParentEntry() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        click(activity, activity.getString(R.string.key_account));
        click(activity, activity.getString(R.string.key_log_out));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the log-out dialog starts BaseParentEntryActivity from the settings activity.
        assertEquals(BaseParentEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- Invite a second parent (none without a kid device), accept (unknown, expired code first), unlink
    @Test
    public void inviteAcceptAndUnlinkAParent() {
        String first = newParent();
        logIn(first);
        SettingsRootActivity activity = openSettings();
        click(activity, activity.getString(R.string.link_another_parent_phone_title));
        // With no kid device linked, clicking the invite row opens no LinkNewParentDialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LinkNewParentDialog.class.getCanonicalName()));
        kidDevice("Tablet");
        parentRequest("api/control/v3/users/token-link-parent"); // an earlier invitation, run out
        // The code the server holds for the first parent after that request is marked expired, so
        // the second parent can try it later as a run-out code.
        String expired = standIn.server().inviteCode(first);
        standIn.server().expireInvite(expired);
        // A new settings screen opens the invite dialog now that a kid device is linked, and the
        // code it shows must equal the server's current code for the first parent.
        SettingsRootActivity inviting = openSettings();
        click(inviting, inviting.getString(R.string.link_another_parent_phone_title));
        TextView shownCode = dialog(inviting, LinkNewParentDialog.class).findViewById(R.id.linking_code);
        // Polls until the dialog has fetched and shown the code.
        waitFor(() -> shownCode.getText().length() > 0);
        String code = shownCode.getText().toString();
        assertEquals(standIn.server().inviteCode(first), code);

        logIn(newParent()); // the second parent: another run of the app, on another phone
        SettingsRootActivity accepting = openSettings();
        click(accepting, accepting.getString(R.string.link_invite_accept_title));
        AlertDialog accept = dialog(accepting, AcceptParentInviteDialog.class);
        // An unknown code first: the dialog puts an error on its input layout.
        setText(accept.findViewById(R.id.linking_code), "000000");
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((com.google.android.material.textfield.TextInputLayout) accept.findViewById(R.id.til_linking_code_accept_invite)).getError() != null);
        // The expired code gets the expired-token toast instead.
        setText(accept.findViewById(R.id.linking_code), expired);
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> accepting.getString(R.string.err_linking_token_has_expired).equals(ShadowToast.getTextOfLatestToast()));
        // The real code links the second parent, and the app then starts another activity.
        setText(accept.findViewById(R.id.linking_code), code);
        accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(accepting).peekNextStartedActivity() != null); // back to the main screen
        // On the second parent's settings the first parent is a row titled by email; unlinking it
        // brings the accept-invite row back, as with no linked parents.
        SettingsRootActivity unlinking = openSettings();
        click(unlinking, first);
        ok(unlinking, UnlinkParentDialog.class);
        waitFor(() -> row(unlinking, unlinking.getString(R.string.link_invite_accept_title)) != null);
    }

    // ---- A kid device's settings: lock new apps, debug mode, debug logs over Wi-Fi, then send them now
    @Test
    public void kidDeviceLocksNewAppsAndTurnsOnDebugMode() {
        SettingsRootActivity activity = openDevice();
        click(activity, activity.getString(R.string.key_lock_new_apps));
        // The server's device list reflects the tapped row as newAppsAllowedByDefault false.
        waitFor(() -> parentRequest("api/control/v3/devices/list").contains("\"newAppsAllowedByDefault\":false"));
        String wifi = activity.getString(R.string.key_send_debug_data_via_wifi);
        assertNull(((PreferenceFragmentCompat) top(activity)).findPreference(wifi)); // only while debug mode is on
        // Debug mode turns on through ActivateDebugModeDialog, after which the Wi-Fi row is added
        // to the screen.
        click(activity, activity.getString(R.string.key_debug_mode_cb));
        ok(activity, ActivateDebugModeDialog.class);
        waitFor(() -> ((PreferenceFragmentCompat) top(activity)).findPreference(wifi) != null);
        click(activity, wifi);
        // Parent actions reach the kid as queued commands, read back through the kid's own
        // commands endpoint; both the Wi-Fi and the debug-mode commands must be there.
        waitFor(() -> kidRequest("api/client/v1/commands/get", null).contains("switchDebugLogsSendWifiRequired"));
        assertTrue(kidRequest("api/client/v1/commands/get", null).contains("switchDebugMode"));
        // Sending logs now also goes through a dialog, and it queues immSendDebugLogs for the kid.
        click(activity, activity.getString(R.string.key_send_debug_data));
        ok(activity, SendDebugLogsDialog.class);
        waitFor(() -> kidRequest("api/client/v1/commands/get", null).contains("immSendDebugLogs"));
    }

    // ---- The enhanced lock on
    @Test
    public void enhancedLockTurnsOn() {
        SettingsRootActivity activity = openDevice();
        click(activity, activity.getString(R.string.key_enhanced_lock_feature));
        ((Switch) dialog(activity, EnhancedLockFeatureDialog.class).findViewById(R.id.lock_switch)).setChecked(true);
        // The dialog's switch is set on before confirming; the kid's enhanced-lock property then
        // reads true.
        ok(activity, EnhancedLockFeatureDialog.class);
        waitFor(() -> kidRequest("api/client/v1/properties/get-enhanced-lock", null).contains("\"data\":true"));
    }

    // ---- Remove a kid device
    @Test
    public void removedKidDeviceLeavesTheList() {
        SettingsRootActivity activity = openDevice();
        click(activity, activity.getString(R.string.key_unlink_device));
        ok(activity, UnlinkKidDeviceDialog.class);
        // After unlinking, the activity falls back to the root SettingsFragment, and the device is
        // gone from the server list and from the rows.
        waitFor(() -> top(activity) instanceof unnamed.SettingsFragment);
        assertFalse(parentRequest("api/control/v3/devices/list").contains("Tablet"));
        waitFor(() -> row(activity, "Tablet") == null); // nor on the settings screen
    }

    // ---- Rename a kid device from its settings row; the server's list (main screen, kid) has the new name
    @Test
    public void renamedKidDeviceKeepsItsNewName() {
        SettingsRootActivity activity = openDevice();
        click(activity, activity.getString(R.string.key_edit_device_name));
        // The name typed into the description dialog must then appear in the parent's device list
        // on the server.
        setText(dialog(activity, DescriptionDialogFragment.class).findViewById(R.id.et_base_input_dialog), "Anna tablet");
        ok(activity, DescriptionDialogFragment.class);
        waitFor(() -> parentRequest("api/control/v3/devices/list").contains("Anna tablet"));
    }

    // ---- The debug action "consume all items" resets the features; the parent stays unpaid
    @Test
    public void consumeAllItemsLeavesTheParentUnpaid() throws Exception {
        logIn(newParent());
        // debugTools(true) makes the debug-only row keyed test_consumeAllItems show; the finally
        // block writes debugTools back to false even if an assert fails.
        debugTools(true);
        try {
            SettingsRootActivity activity = openSettings();
            click(activity, "test_consumeAllItems");
            ok(activity, ConsumeAllItemsDialog.class);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // The current-user reply still has proReportAllowed false after the reset.
            assertTrue(parentRequest("api/control/v3/users/current").contains("\"proReportAllowed\":false"));
        } finally {
            debugTools(false);
        }
    }

    // ---- Clear cache and restart
    @Test
    public void clearCacheEmptiesItAndRestartsTheApp() throws Exception {
        logIn(newParent());
        // A file under the cache directory's app_icons folder, which must be gone once the dialog
        // is confirmed.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app_icons/1");
        // mkdirs returns false if the folder already exists, so this assert also needs an empty
        // cache directory at the start.
        assertTrue(icon.getParentFile().mkdirs() && icon.createNewFile());
        SettingsRootActivity activity = openSettings();
        click(activity, activity.getString(R.string.key_clear_cache));
        ok(activity, ClearCacheDialog.class);
        assertFalse(icon.exists());
        // The restart is read from the application's shadow rather than the activity's, and it
        // must target the package's launch component.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(), restart.getComponent());
    }

    // ---- Help pages
    @Test
    public void helpPageOpensInTheWebView() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        click(activity, activity.getString(R.string.key_faq));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // WebViewActivity gets the help URL from the string resources as its url extra.
        assertEquals(activity.getString(R.string.key_help_info_url), web.getStringExtra("url"));
    }

    // ---- The tutorial, offered on the main screen once a kid device is linked there
    @Test
    public void tutorialOfferedAfterLinkingAKid() {
        logIn(newParent());
        // The privacy policy is marked as confirmed before MainActivity opens.
        new AppPreferences2().setPrivacyPolicyConfirmed(true);
        kid = UUID.randomUUID().toString();
        // The kid registers itself with an empty app list, and its linking token is later typed
        // into the dialog.
        kidRequest("api/client/v3/registration/register", "{\"deviceUID\":\"" + kid + "\",\"appLocalList\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An enabled refresh button is taken as the sign that the main screen has finished
        // loading.
        waitFor(() -> main.findViewById(R.id.refresh_button).isEnabled());
        main.findViewById(R.id.add_kid_button).performClick();
        idle();
        setText(dialog(main, LinkKidDialog.class).findViewById(R.id.linking_code), standIn.server().linkingToken(kid));
        setText(dialog(main, LinkKidDialog.class).findViewById(R.id.dev_desc_et), "Tablet");
        ok(main, LinkKidDialog.class);
        // Linking the kid makes the main screen show TutorialPromptDialog; confirming it starts
        // TutorialActivity, which is then built to check that it sets up.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TutorialPromptDialog.class.getCanonicalName()) != null);
        ok(main, TutorialPromptDialog.class);
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(TutorialActivity.class).setup();
    }

    // ---- The demo video from the mode choice
    @Test
    public void demoVideoOpensAViewer() {
        SelectAppModeActivity activity = Robolectric.buildActivity(SelectAppModeActivity.class).setup().get();
        activity.findViewById(R.id.demo_video_button).performClick();
        // The demo video goes out as an ACTION_VIEW intent with a data URI, caught on the
        // application's shadow.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertNotNull(video.getData());
    }

    // ---- rule the rename rests on
    @Test
    public void deviceNamesRejectSymbols() {
        // An apostrophe, parentheses and digits pass, while the second name, whose text ends in an
        // escape sequence, is rejected.
        assertFalse(ModeNameValidator.isInvalid("Anna's tablet (2)"));
        assertTrue(ModeNameValidator.isInvalid("tablet \uD83D\uDE00"));
    }

    // ---------------------------------------------------------------- helpers

    private String newParent() {
        // accounts is incremented before use, so the first parent of a run is parent1.
        String email = "parent" + (++accounts) + "@example.com";
        // a new parent signs up on a phone where nobody is signed in
        ControlAppModelEntry.INSTANCE.getAuthDataManager().clearAuthTokens();
        AtomicReference<Object> done = new AtomicReference<>();
        new AuthHandlerImpl().signUpWithEmail(email, "secret1", callback(done));
        await(done);
        // The verification code the server issued for this email is read back and submitted, and
        // the server must accept it.
        assertTrue(standIn.server().verifyEmail(standIn.server().emailVerificationCode(email)));
        return email;
    }

    private void logIn(String email) {
        // Every parent made by newParent has the password secret1.
        assertTrue(logIn(email, "secret1"));
    }

    private boolean logIn(String email, String password) {
        AtomicReference<Object> done = new AtomicReference<>();
        new AuthHandlerImpl().loginWithEmail(email, password, callback(done));
        // await returns Boolean.TRUE on success or the Throwable on failure, so any failure gives
        // false rather than an exception.
        return await(done) == Boolean.TRUE;
    }

    /** Links a kid device (its app registered it) to the signed-in parent, as the main screen shows it. */
    private void kidDevice(String name) {
        // A new random UID on each call, stored in kid so that later kidRequest calls act as this
        // device.
        kid = UUID.randomUUID().toString();
        kidRequest("api/client/v3/registration/register", "{\"deviceUID\":\"" + kid + "\",\"appLocalList\":[]}");
        AtomicReference<Object> done = new AtomicReference<>();
        // Links using the server's linking token for that UID, then refreshes the app's device
        // list so the settings screen shows the new row.
        new KidDevicesHandlerImpl().linkKidDevice(new LinkKidDeviceParameters(standIn.server().linkingToken(kid), name), callback(done));
        assertEquals(Boolean.TRUE, await(done));
        // done must be cleared between the two calls, since await only waits for a non-null value.
        done.set(null);
        new KidDevicesHandlerImpl().updateInfoAboutKidDevices(callback(done));
        assertEquals(Boolean.TRUE, await(done));
    }

    /** A parent with one kid device "Tablet", on that device's settings screen. */
    private SettingsRootActivity openDevice() {
        logIn(newParent());
        kidDevice("Tablet");
        SettingsRootActivity activity = openSettings();
        // The device row is found by its title.
        click(activity, "Tablet");
        assertEquals("KidDeviceSettingsFragment", top(activity).getClass().getSimpleName());
        return activity;
    }

    /**
     * Both outcomes set done to a non-null value, which is what await polls for; a failure stores
     * the exception itself.
     */
    private static RequestCallback<VoidResult> callback(final AtomicReference<Object> done) {
        return new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
                done.set(Boolean.TRUE);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                done.set(exception);
            }
        };
    }

    /** The kid device's own request (GET when json is null); the reply text. */
    private String kidRequest(String path, String json) {
        // Sends the UID in kid as the device header, as a GET when json is null and a POST
        // otherwise.
        return request(path, "x-fenvarex-lh-device-uid", kid, json);
    }

    private String parentRequest(String path) {
        // Uses the access token the app stored at its latest login, so it acts as whichever parent
        // logged in last.
        return request(path, "x-fenvarex-lh-access-token", ControlAppModelEntry.INSTANCE.getAuthDataManager().getAccessToken(), null);
    }

    private String request(String path, String header, String value, String json) {
        // GET without a body, POST with the JSON.
        return standIn.call(json == null ? "GET" : "POST", path, header, value, json);
    }

    /** Debug tools on or off in debug.conf, and the app made to read it again. */
    private static void debugTools(boolean on) throws Exception {
        // Reads debug.conf from external storage, which must already exist, and rewrites it with
        // only debugTools changed.
        File conf = new File(Environment.getExternalStorageDirectory(), ".lighthouse/debug.conf");
        Files.write(conf.toPath(), new JSONObject(new String(Files.readAllBytes(conf.toPath()))).put("debugTools", on).toString().getBytes());
        // Resetting DebugConfig's cached static fields (configJson to null, configLoaded to false)
        // makes it load the file again on next use.
        for (String name : new String[] {"configJson", "configLoaded"}) {
            Field field = DebugConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("configJson") ? null : Boolean.FALSE);
        }
    }

    private static Object await(AtomicReference<Object> done) {
        // Blocks through waitFor until a callback has stored a result, then returns that result.
        waitFor(() -> done.get() != null);
        return done.get();
    }

    /** Lets posted work and quick replies run for half a second. */
    private static void idle() {
        // Lets 500 ms of wall-clock time pass through waitFor, then runs what was posted to the
        // main looper.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsRootActivity openSettings() {
        // setup drives the activity through create, start and resume; idle then lets the first
        // screen settle.
        SettingsRootActivity activity = Robolectric.buildActivity(SettingsRootActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment top(SettingsRootActivity activity) {
        // Pending fragment transactions run first, so a screen that a click has just pushed is the
        // one returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
    }

    private static AlertDialog dialog(FragmentActivity activity, Class<?> type) {
        // Dialogs are looked up by their class's canonical name used as a tag; if one is missing,
        // the assert message names the class.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        assertNotNull(type.getSimpleName(), fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static void ok(FragmentActivity activity, Class<?> type) {
        // Presses the positive button and lets the resulting work run.
        dialog(activity, type).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row of the screen on top with this key, or with this title. */
    private static Preference row(SettingsRootActivity activity, String keyOrTitle) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) top(activity);
        // Tries the key first; if no row has that key, the string is matched against titles across
        // the whole tree.
        Preference p = screen.findPreference(keyOrTitle);
        return p != null ? p : byTitle(screen.getPreferenceScreen(), keyOrTitle);
    }

    private static Preference byTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // A matching title wins; otherwise groups are searched depth-first, and the first hit
            // in order is returned.
            Preference found = p.getTitle() != null && title.contentEquals(p.getTitle()) ? p
                    : p instanceof PreferenceGroup ? byTitle((PreferenceGroup) p, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(SettingsRootActivity activity, String keyOrTitle) {
        Preference p = row(activity, keyOrTitle);
        // Fails with the key or title as the message when no row matches.
        assertNotNull(keyOrTitle, p);
        p.performClick();
        idle();
    }

    /** The second line of a row as its layout shows it. */
    private static String shown(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a new view holder at the row's adapter position, so the text comes from
        // the row layout as bound, read from the view with id preference_title.
        int position = ((PreferenceGroup.PreferencePositionCallback) adapter).getPreferenceAdapterPosition(key);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.preference_title)).getText().toString();
    }

    private static void setText(TextView field, String text) {
        // Sets the text directly, without typing events.
        field.setText(text);
    }
}
