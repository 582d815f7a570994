/*
 * Drives MainActivity and the screens it opens under Robolectric against the HTTP API that
 * StandInRule serves, and each test starts from a parent account that is newly registered and
 * signed in. Kid devices are made by posting the registration call under a device UID header and
 * then linking them with a token taken from the server. What the parent screen sends is checked by
 * reading it back through the kid device's own endpoints. UI work and replies arrive
 * asynchronously, so tests either idle the main looper or poll with waitFor until a view or
 * fragment reaches the expected state. The fields registeredDeviceId and registeredAppId hold the
 * ids from the latest linkedKid call, so a test must copy them before the next call overwrites
 * them.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInRule.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.common.FamilyPackUpgradeActivityV2;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.report.root.KidDeviceReportRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.history.DeviceHistoryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.notifications.DeviceNotificationsListActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.util.UUID;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import unnamed.ActivateKidBreakDialog;
import unnamed.Android10SupportDialog;
import unnamed.AppPreferences2;
import unnamed.AppUpdateDialog;
import unnamed.BreakTimePickerDialog;
import unnamed.CancelKidBreakDialog;
import unnamed.CloseRunningAppDialogFragment;
import unnamed.DeviceFragment2;
import unnamed.DeviceService;
import unnamed.KidDeviceReportFragment;
import unnamed.LinkKidDialog;
import unnamed.NotificationDialogFragment;
import unnamed.OutdatedKidAppDialog;
import unnamed.RateAppDialog;

/**
 * The main screen: the kid devices, linking, breaks now, closing the
 * running app, the app history, the usage report, a kid device event that comes with a reply, the rating, update
 * and Android 10 dialogs and the outdated kid app notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Supplies the server and the call helper that every request in this class goes through.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Set by signIn before each test; the three-argument post sends it as the access-token header
     * on parent-side calls.
     */
    private String accessToken;

    /**
     * Steps must run in this order: register, verify with the code the server issued for that
     * exact address, then log in. Both tokens are saved through AuthDataManagerImpl and the
     * privacy policy is marked confirmed, so the activity starts already signed in.
     */
    @Before
    public void signIn() throws Exception {
        // A random address per test keeps registrations from colliding with accounts made by
        // earlier tests.
        String email = UUID.randomUUID() + "@example.com";
        post("api/auth/v4/email/register", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        standIn.server().verifyEmail(standIn.server().emailVerificationCode(email));
        // The login reply carries the session under "data"; post has already asserted its reply
        // code.
        JsonObject session = post("api/auth/v4/email/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}")
                .getAsJsonObject("data");
        accessToken = session.get("accessToken").getAsString();
        new AuthDataManagerImpl().saveAccessToken(accessToken);
        new AuthDataManagerImpl().saveRefreshToken(session.get("refreshToken").getAsString());
        new AppPreferences2().setPrivacyPolicyConfirmed(true);
    }

    @Test
    public void noDevicesYetOffersAddKid() {
        // With no kid linked, the screen is expected to offer adding a kid and to show no device
        // pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polling for the refresh button to be enabled again is how these tests wait for the
        // device list load to finish.
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_kid_wrapper).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void linkKidDeviceWithItsCodeThenListIt() throws Exception {
        // Registers a kid device without linking it; the token the server issues for it is what
        // the parent types as the linking code.
        String code = kidLinkingCode();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        Dialog dialog = openLinkDialog(activity);
        ((EditText) dialog.findViewById(R.id.linking_code)).setText(code);
        ((EditText) dialog.findViewById(R.id.dev_desc_et)).setText("Tablet");
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Linking is asynchronous, so the test polls until the pager has exactly one page.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.add_kid_wrapper).getVisibility());
        // The page title comes from the description typed into the dialog ("Tablet"), not the
        // "Phone" that linkedKid uses.
        assertEquals("Tablet", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
    }

    @Test
    public void wrongLinkingCodeLinksNothing() throws Exception {
        // A real device is registered so valid codes exist, yet a different string is entered, so
        // any link would be wrong.
        kidLinkingCode();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        Dialog dialog = openLinkDialog(activity);
        ((EditText) dialog.findViewById(R.id.linking_code)).setText("no-such-code");
        ((EditText) dialog.findViewById(R.id.dev_desc_et)).setText("Tablet");
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The latest toast is taken as the sign that the failed reply has arrived; the refresh
        // that follows reloads the list so the zero count reflects the server's state.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        activity.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void dinnerTimeBreakNowSendsTheCommand() throws Exception {
        // An empty app list is enough here because only the break command is checked.
        String uid = linkedKid("[]");
        MainActivity activity = startWithKid();
        activity.findViewById(R.id.dinner_time_button).performClick();
        // Idling lets the pending fragment transaction commit, so the dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Dialog fragments are looked up by their class's canonical name, the same convention the
        // dialog helper relies on.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ActivateKidBreakDialog.class.getCanonicalName());
        ((android.app.AlertDialog) ((DialogFragment) fragment).getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits until the dialog fragment is removing or detached before reading the kid's command
        // queue.
        waitFor(() -> fragment.isRemoving() || !fragment.isAdded());
        // kidCommands returns raw JSON text, so the command is matched by its quoted name.
        assertTrue(kidCommands(uid).contains("\"takeABreak\""));
    }

    @Test
    public void dinnerTimeDurationIsKeptForTheDevice() throws Exception {
        linkedKid("[]");
        MainActivity activity = startWithKid();
        activity.findViewById(R.id.edit_btn_dinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = dialog(activity, BreakTimePickerDialog.class);
        picker.findViewById(R.id.two_hours_tb).performClick();
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two-hours toggle is expected to store 120 for the selected kid device, read back
        // through KidDevicesHandlerImpl.
        assertEquals(120, new KidDevicesHandlerImpl().getDinnerTimeDuration(
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice()));
    }

    @Test
    public void eachDevicePageShowsItsOwnDinnerTimeAfterARefresh() throws Exception {
        // Two devices are linked; the first id must be copied now, because the second linkedKid
        // call overwrites registeredDeviceId.
        linkedKid("[]");
        long first = registeredDeviceId;
        linkedKid("[]");
        MainActivity activity = startWithKid();
        // devicePage directs the click to the first device's page, not to whichever page the pager
        // shows.
        devicePage(activity, first).findViewById(R.id.edit_btn_dinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = dialog(activity, BreakTimePickerDialog.class);
        picker.findViewById(R.id.two_hours_tb).performClick();
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The refresh reloads both devices; the second page still showing one hour proves the
        // duration is stored per device.
        activity.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        assertEquals("Dinner Time for 2 hours", ((TextView) devicePage(activity, first).findViewById(R.id.duration_txt_dinner)).getText().toString());
        assertEquals("Dinner Time for 1 hour", ((TextView) devicePage(activity, registeredDeviceId).findViewById(R.id.duration_txt_dinner)).getText().toString());
    }

    @Test
    public void runningDinnerTimeIsCancelled() throws Exception {
        String uid = linkedKid("[]");
        // The kid side reports a running dinner break first, so the same button then opens the
        // cancel dialog instead of the activate one.
        kidPost(uid, "api/client/v1/registration/update-information", "{\"breakState\":\"DINNER_TIME\"}");
        MainActivity activity = startWithKid();
        activity.findViewById(R.id.dinner_time_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cancel = activity.getSupportFragmentManager().findFragmentByTag(CancelKidBreakDialog.class.getCanonicalName());
        ((android.app.AlertDialog) ((DialogFragment) cancel).getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The unbreak command is read only once the cancel dialog has been detached.
        waitFor(() -> !cancel.isAdded());
        assertTrue(kidCommands(uid).contains("\"unbreak\""));
    }

    @Test
    public void runningAppIsClosedOnTheKidDevice() throws Exception {
        // GAME registers one app, so registeredAppId is set and is copied before anything else can
        // change it.
        String uid = linkedKid(GAME);
        long appId = registeredAppId;
        // A session that started a minute ago with end -1 has no gmtEnd, so the kid device reports
        // the game as still running.
        kidPost(uid, "api/client/v2/events/save-usage-reports", "[" + gameSession(System.currentTimeMillis() - 60000, -1) + "]");
        MainActivity activity = startWithKid();
        // The close button becomes visible only after the running app has been loaded for the
        // device.
        waitFor(() -> activity.findViewById(R.id.btn_close_app).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_close_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) dialog(activity, CloseRunningAppDialogFragment.class)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CloseRunningAppDialogFragment.class.getCanonicalName()) == null);
        String commands = kidCommands(uid);
        // Both the kill command and the quoted app id must appear; the command text is the failure
        // message.
        assertTrue(commands, commands.contains("\"killApplication\"") && commands.contains("\"" + appId + "\""));
    }

    @Test
    public void rateAppAfterThreeDaysOpensTheStoreListingOnce() {
        // Four days back is 4*24*60*60*1000 = 345,600,000 ms, past the three-day threshold in the
        // test's name.
        new AppPreferences2().setFirstLaunchDate(System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L);
        // There is no wait: the rating dialog must already be present after setup, and dialog()
        // asserts that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.app.AlertDialog) dialog(activity, RateAppDialog.class)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(market.getData()));
        // A second activity in the same test reads the same preferences, so finding no rating
        // dialog shows it is offered only once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(RateAppDialog.class.getCanonicalName()));
    }

    @Test
    public void appUpdateWarningOffersTheUpdate() {
        // Publishing Long.MAX_VALUE makes any installed version older; the finally block publishes
        // 0 and null again whether or not the assertions pass.
        standIn.server().publishAppVersion(Long.MAX_VALUE, "Version 4 is out");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getCanonicalName()) != null);
            android.app.AlertDialog warning = (android.app.AlertDialog) dialog(activity, AppUpdateDialog.class);
            // An optional update still has a negative button, unlike the forced case below.
            assertNotNull(warning.getButton(Dialog.BUTTON_NEGATIVE));
            warning.getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
        } finally {
            standIn.server().publishAppVersion(0, null);
        }
    }

    @Test
    public void unsupportedAppVersionMustBeUpdated() {
        // Supporting versions only from Long.MAX_VALUE makes every installed version unsupported;
        // the finally block sets the threshold back to 0.
        standIn.server().supportAppVersionsFrom(Long.MAX_VALUE);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.getCanonicalName()) != null);
            android.app.AlertDialog abort = (android.app.AlertDialog) dialog(activity, AppUpdateDialog.class);
            assertEquals(View.GONE, abort.getButton(Dialog.BUTTON_NEGATIVE).getVisibility()); // no way around the update
            abort.getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
        } finally {
            standIn.server().supportAppVersionsFrom(0);
        }
    }

    @Test
    public void android10NoticeShowsOncePerVersion() {
        // The Android 10 notice is expected right after setup, with no wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.app.AlertDialog) dialog(activity, Android10SupportDialog.class)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(Android10SupportDialog.class.getCanonicalName()));
        // A new activity finding no notice shows that confirming it is remembered.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(Android10SupportDialog.class.getCanonicalName()));
    }

    @Test
    public void kidDeviceEventComesWithTheListAndAlerts() throws Exception {
        String uid = linkedKid("[]");
        // The kid side reports an admin-mode access; the parent app is expected to get the event
        // with a later reply, store it and alert with NotificationDialogFragment.
        kidPost(uid, "api/client/v3/properties/admin-mode/notify-accessed", "");
        MainActivity activity = startWithKid();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NotificationDialogFragment.class.getCanonicalName()) != null);
        // Exactly one notification is stored for the single event.
        assertEquals(1, new DeviceService().getAllDeviceNotifications().size());
        activity.findViewById(R.id.notifications_button).performClick();
        assertEquals(DeviceNotificationsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyOfReportedUsageStopsAtTwentyForAFreeAccount() throws Exception {
        String uid = linkedKid(GAME);
        // Builds a JSON array of 25 finished sessions, each 30 s long and one minute apart,
        // starting 26 minutes ago.
        StringBuilder sessions = new StringBuilder();
        long start = System.currentTimeMillis() - 26 * 60000L;
        // start advances after each append, so it ends one minute past the last session's start:
        // first at now-26 min, last (i=24) at now-2 min, start = now-1 min.
        for (int i = 0; i < 25; i++, start += 60000L) {
            sessions.append(i == 0 ? "[" : ",").append(gameSession(start, start + 30000L));
        }
        // All 25 sessions go in one upload from the kid side.
        kidPost(uid, "api/client/v2/events/save-usage-reports", sessions.append("]").toString());
        MainActivity main = startWithKid();
        main.findViewById(R.id.btn_history).performClick();
        // The history button starts DeviceHistoryActivity, which is then built from that same
        // intent so it gets the same extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceHistoryActivity.class.getName(), opened.getComponent().getClassName());
        DeviceHistoryActivity history = Robolectric.buildActivity(DeviceHistoryActivity.class, opened).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view_device_history);
        // A free account sees 20 of the 25 sessions plus the see-more row at position 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 1); // twenty entries and "see more"
        // start - 60000 is the start of the 25th session, which must come first in the repository
        // list.
        assertEquals("the newest session leads the list", start - 60000L,
                ControlAppRepositoryEntry.INSTANCE.getKidAppsRepository().getRecentRunningAppsInfo().get(0).getStartTimeGmt());
        // Scrolling binds the view holder at position 20 so its see-more layout can be clicked.
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.linear_layout_see_more_root).performClick();
        // The see-more row on a free account leads to the family pack upgrade screen.
        assertEquals(FamilyPackUpgradeActivityV2.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usageTheKidReportedShowsInTodaysReportOfAPaidAccount() throws Exception {
        String uid = linkedKid(GAME);
        // One five-minute session that ended a minute ago.
        long start = System.currentTimeMillis() - 6 * 60000L;
        kidPost(uid, "api/client/v2/events/save-usage-reports", "[" + gameSession(start, start + 5 * 60000L) + "]");
        MainActivity main = startWithKid();
        UserDataManagerImpl users = new UserDataManagerImpl();
        // The saved user is changed after MainActivity has started, so only the report screen
        // opened later sees the paid flag.
        User paid = users.getSavedUser();
        paid.setProReportAllowed(true); // only a test sets paid
        users.trySaveCurrentUser(paid);
        main.findViewById(R.id.btn_report).performClick();
        // The report activity is built from the intent the report button started.
        KidDeviceReportRootActivity report = Robolectric.buildActivity(KidDeviceReportRootActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first KidDeviceReportFragment found is taken as today's page.
        View today = report.getFragments().stream().filter(f -> f instanceof KidDeviceReportFragment).findFirst().get().getView();
        RecyclerView rows = today.findViewById(R.id.rv_kid_device_report);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 + 1); // the game and the totals footer
        // For a paid account the panel saying the report is not allowed stays hidden.
        assertEquals(View.GONE, today.findViewById(R.id.ll_root_report_not_allowed).getVisibility());
    }

    @Test
    public void outdatedKidAppNoticeRemovesAllRestrictions() throws Exception {
        String uid = linkedKid(GAME);
        // The parent denies the game through the control API, and the kid's consolidated list is
        // checked to confirm the denial took effect before the notice runs.
        post("api/control/v1/applications/deny", "{\"deviceId\":" + registeredDeviceId + ",\"appIds\":[" + registeredAppId + "]}", accessToken);
        assertTrue(kidGet(uid, "api/client/v1/applications/list-consolidated").contains("\"allowed\":false"));
        MainActivity activity = startWithKid();
        // The dialog acts on the selected kid device, so the linked device is selected explicitly.
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setSelectedKidDevice(
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(registeredDeviceId));
        // The outdated-app dialog is opened directly through the screen config, not through
        // whatever normally triggers it.
        activity.getScreenConfig().openOutdatedKidAppDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) dialog(activity, OutdatedKidAppDialog.class)).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(OutdatedKidAppDialog.class.getCanonicalName()) == null);
        // After the dialog closes, the kid's list must show the game allowed again.
        assertTrue(kidGet(uid, "api/client/v1/applications/list-consolidated").contains("\"allowed\":true"));
    }

    /**
     * One non-system app whose internal id matches the package name gameSession reports.
     */
    private static final String GAME = "[{\"name\":\"Game\",\"internalId\":\"com.game\",\"smallIcon\":\"\",\"system\":false}]";

    /**
     * Set by linkedKid only when registration returns apps; otherwise it keeps its earlier value,
     * 0 on a new test instance.
     */
    private long registeredAppId;
    /**
     * Numeric id of the device most recently registered by linkedKid, used by devicePage and the
     * deny request.
     */
    private long registeredDeviceId;

    /** One usage session of the game as the kid device reports it; end -1: still running. */
    private String gameSession(long start, long end) {
        // The session uid is a random UUID with its dashes removed, so each session is distinct;
        // gmtEnd is left out when end is negative, and applicationId needs a prior linkedKid with
        // GAME.
        return "{\"uid\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"gmtStart\":" + start
                + (end < 0 ? "" : ",\"gmtEnd\":" + end) + ",\"applicationId\":" + registeredAppId
                + ",\"packageName\":\"com.game\",\"applicationName\":\"Game\"}";
    }

    private void kidPost(String uid, String path, String json) throws Exception {
        // Kid-side calls identify themselves by the device UID header, not by the parent's access
        // token.
        post(path, json, "x-fenvarex-lh-device-uid", uid);
    }

    /** A kid device registered with these apps and linked to the signed-in parent; returns its UID. */
    private String linkedKid(String appLocalList) throws Exception {
        // Registers under a random UID, records the device id and the first registered app id,
        // then links with the server's token as the signed-in parent.
        String uid = UUID.randomUUID().toString();
        JsonObject registered = post("api/client/v3/registration/register",
                "{\"deviceUID\":\"" + uid + "\",\"appLocalList\":" + appLocalList + "}").getAsJsonObject("data");
        registeredDeviceId = registered.get("deviceId").getAsLong();
        // With an empty app list, registeredAppId is left unchanged.
        if (registered.getAsJsonArray("registeredApps").size() > 0) {
            registeredAppId = registered.getAsJsonArray("registeredApps").get(0).getAsJsonObject().get("appId").getAsLong();
        }
        post("api/control/v3/devices/link-kid-device",
                "{\"token\":\"" + standIn.server().linkingToken(uid) + "\",\"description\":\"Phone\"}", accessToken);
        return uid;
    }

    private static MainActivity startWithKid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the dinner button exists, meaning a device page has been inflated.
        waitFor(() -> activity.findViewById(R.id.dinner_time_button) != null);
        return activity;
    }

    /** The page of this device on the main screen. */
    private static View devicePage(MainActivity activity, long deviceId) {
        // Matches getDeviceUid against the numeric device id and fails the test when no page has
        // it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment2 && ((DeviceFragment2) fragment).getDeviceUid() == deviceId) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for device " + deviceId);
    }

    private static Dialog dialog(MainActivity activity, Class<?> type) {
        // Looks up by canonical class name and asserts presence, with the simple name as the
        // failure message.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName());
        assertNotNull(type.getSimpleName(), fragment);
        return ((DialogFragment) fragment).getDialog();
    }

    /** The commands the stand-in queued for the kid device, as the kid fetches them. */
    private String kidCommands(String uid) throws Exception {
        // Returns the raw reply text, so callers match command names as substrings.
        return kidGet(uid, "api/client/v1/commands/get");
    }

    private String kidGet(String uid, String path) throws Exception {
        // A GET with no body; the raw reply text is returned unparsed.
        return standIn.call("GET", path, "x-fenvarex-lh-device-uid", uid, null);
    }

    private Dialog openLinkDialog(MainActivity activity) {
        // Clicks add-kid and idles so the LinkKidDialog fragment is committed before the lookup.
        activity.findViewById(R.id.add_kid_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LinkKidDialog.class.getCanonicalName());
        assertNotNull(fragment);
        return ((DialogFragment) fragment).getDialog();
    }

    private String kidLinkingCode() throws Exception {
        // Registers an unlinked device with no apps and returns its linking token, which a parent
        // types as the code.
        String uid = UUID.randomUUID().toString();
        post("api/client/v3/registration/register", "{\"deviceUID\":\"" + uid + "\",\"appLocalList\":[]}");
        return standIn.server().linkingToken(uid);
    }

    private JsonObject post(String path, String json) throws Exception {
        // No token means the access-token header is sent with a null value.
        return post(path, json, null);
    }

    private JsonObject post(String path, String json, String token) throws Exception {
        return post(path, json, "x-fenvarex-lh-access-token", token);
    }

    private JsonObject post(String path, String json, String header, String value) throws Exception {
        // Every POST reply is parsed as a JSON object and must carry code 10000; any other code
        // fails with the whole reply as the message.
        JsonObject reply = JsonParser.parseString(standIn.call("POST", path, header, value, json)).getAsJsonObject();
        assertEquals(reply.toString(), 10000, reply.get("code").getAsInt());
        return reply;
    }
}
