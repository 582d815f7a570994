/*
 * Checks that changes a parent makes in the control screens end up in what the kid device reads
 * back from the server run by StandInRule. Before each test, setup calls that server directly to
 * create and log in a parent, register a kid device with two apps and link it. It then loads the
 * devices through the app and selects that device. Each test drives a screen under Robolectric,
 * then polls kidGet, which reads the server as the kid device does, until the change appears.
 * laidOut and clickMenu do by hand what the window would do: lay out lists so rows can be found,
 * and build and tap the options menu.
 */
package com.fenvarex.appdetox.dinnertime.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInRule.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.control.break_.scheduled.root.ScheduledBreaksRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.apps.KidAppsRootActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.device.monitor.limit.root.TimeLimitRootActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import unnamed.AllowedKidAppsFragment;
import unnamed.EditScheduledBreakFragment;
import unnamed.ScheduleLockDialogFragment;
import unnamed.ScheduledBreaksFragment;
import unnamed.ScheduledIntervalPickerDialogFragment;
import unnamed.StartEqualsEndDialogFragment;
import unnamed.DailyTimeLimitDialog;
import unnamed.KidAppsStatesListFragment2;
import unnamed.LoadingDialog;
import unnamed.DeviceTimeLimitDialog;

/** A parent's breaks, limits and app locks reach the server where the kid device fetches them. */
@RunWith(RobolectricTestRunner.class)
public class ParentLimitsTest {
    /**
     * The rule's call() sends raw requests with a chosen header, and server() hands out the codes
     * and tokens it issued.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * A new kid device UID for each test, sent as the device header by kidGet.
     */
    private final String kidUid = UUID.randomUUID().toString();
    /**
     * App ids the server assigned at registration, taken in the order Game then Chat as sent.
     */
    private long gameId;
    private long chatId;
    /**
     * The parent's access token, sent as a header by post for direct calls.
     */
    private String token;

    /** A signed-in parent with one linked kid device (apps Game and Chat), selected as on the main screen. */
    @Before
    public void parentWithKidDevice() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        // Registration, verification and login are raw calls rather than UI steps; the token
        // argument is null because no session exists yet.
        post("api/auth/v4/email/register", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null);
        standIn.server().verifyEmail(standIn.server().emailVerificationCode(email));
        JsonObject session = post("api/auth/v4/email/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null)
                .getAsJsonObject("data");
        token = session.get("accessToken").getAsString();
        // The tokens are saved into the app's auth store, so the app's own requests in the tests
        // run as this parent.
        new AuthDataManagerImpl().saveAccessToken(token);
        new AuthDataManagerImpl().saveRefreshToken(session.get("refreshToken").getAsString());
        JsonArray apps = post("api/client/v3/registration/register", "{\"deviceUID\":\"" + kidUid + "\",\"appVersion\":{\"versionCode\":100},"
                + "\"appLocalList\":[{\"internalId\":\"com.game\",\"name\":\"Game\"},{\"internalId\":\"com.chat\",\"name\":\"Chat\"}]}", null)
                .getAsJsonObject("data").getAsJsonArray("registeredApps");
        // Indexes 0 and 1 of registeredApps are taken as Game and Chat, matching their order in
        // appLocalList.
        gameId = apps.get(0).getAsJsonObject().get("appId").getAsLong();
        chatId = apps.get(1).getAsJsonObject().get("appId").getAsLong();
        // The linking token the server issued for the kid's UID links the device to this parent,
        // under the description Tablet.
        post("api/control/v3/devices/link-kid-device",
                "{\"token\":\"" + standIn.server().linkingToken(kidUid) + "\",\"description\":\"Tablet\"}", token);
        AtomicBoolean loaded = new AtomicBoolean();
        // The app then fetches the linked devices itself, so its repository holds the device the
        // screens act on; the callback only marks success.
        new KidDevicesHandlerImpl().updateInfoAboutKidDevices(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
                loaded.set(true);
            }
        });
        waitFor(loaded::get);
        // The first connected device is selected, as the main screen would; deviceId() reads this
        // selection back.
        ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().setSelectedKidDevice(
                ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getConnectedKidDevices().get(0));
    }

    @Test
    public void customBreakAddedFromTheListReachesTheKidDevice() throws Exception {
        // 16 * 60 and 17 * 60 + 30 are minutes from midnight, 960 and 1050, which saveNewBreak
        // splits into 16:00 and 17:30 for the picker.
        saveNewBreak("Homework", 16 * 60, 17 * 60 + 30);
        waitFor(() -> breakOnKid("Homework") != null);
        assertEquals(960, breakOnKid("Homework").get("startTime").getAsInt());
        assertEquals(1050, breakOnKid("Homework").get("endTime").getAsInt());
        // With no day chosen on screen, the saved break is expected to apply Monday through
        // Friday, stored as day names each followed by a comma.
        assertEquals("MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,", breakOnKid("Homework").get("appliedDays").getAsString());
    }

    @Test
    public void breakThatEndsWhereItStartsIsExplainedNotSent() throws Exception {
        // Start and end are both 960, that is 16:00, so saving is expected to show
        // StartEqualsEndDialogFragment; a null from breakOnKid then shows nothing was stored.
        ScheduledBreaksRootActivity activity = saveNewBreak("Homework", 16 * 60, 16 * 60);
        waitFor(() -> top(activity) instanceof StartEqualsEndDialogFragment);
        assertNull(breakOnKid("Homework"));
    }

    @Test
    public void breakSwitchedAndDeletedReachTheKidDevice() throws Exception {
        // Chores is created directly on the server: disabled, 10:00 to 11:00 (600 to 660 minutes),
        // on Saturday. The list then holds three breaks, the two the app creates plus this one.
        post("api/control/v3/devices/add-scheduled-block", "{\"deviceId\":" + deviceId() + ",\"type\":\"SCHEDULED_BLOCK\",\"displayName\":\"Chores\","
                + "\"startTime\":600,\"endTime\":660,\"appliedDays\":\"SATURDAY,\",\"enabled\":false,\"permittedApps\":[]}", token);
        ScheduledBreaksRootActivity activity = openBreaks(3);
        // Rows are found by the break's server id, which the list uses as item id.
        View choresSwitch = breakRow(activity, breakOnKid("Chores").get("id").getAsInt()).findViewById(R.id.scheduled_break_switch);
        // Pressing the switch around the click makes isPressed() true while its click listeners
        // run.
        choresSwitch.setPressed(true);
        choresSwitch.performClick();
        choresSwitch.setPressed(false);
        waitFor(() -> breakOnKid("Chores").get("enabled").getAsBoolean());
        // A long press on the row brings up ScheduleLockDialogFragment, and its positive button
        // leads to the deletion awaited below.
        breakRow(activity, breakOnKid("Chores").get("id").getAsInt()).performLongClick();
        waitFor(() -> top(activity) instanceof ScheduleLockDialogFragment);
        ((AlertDialog) ((ScheduleLockDialogFragment) top(activity)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> breakOnKid("Chores") == null);
        // the list is shown again, without the progress of the request
        waitFor(() -> breaksList(activity).getAdapter().getItemCount() == 3
                && activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getCanonicalName()) == null);
    }

    @Test
    public void breakEditedFromTheListReachesTheKidDevice() throws Exception {
        post("api/control/v3/devices/add-scheduled-block", "{\"deviceId\":" + deviceId() + ",\"type\":\"SCHEDULED_BLOCK\",\"displayName\":\"Chores\","
                + "\"startTime\":600,\"endTime\":660,\"appliedDays\":\"SATURDAY,\",\"enabled\":false,\"permittedApps\":[]}", token);
        ScheduledBreaksRootActivity activity = openBreaks(3);
        // A plain click on the row opens EditScheduledBreakFragment for that break.
        breakRow(activity, breakOnKid("Chores").get("id").getAsInt()).performClick();
        waitFor(() -> top(activity) instanceof EditScheduledBreakFragment);
        ((TextView) activity.findViewById(R.id.et_scheduled_break_name_edit_scheduled_break)).setText("Piano");
        // Only the end changes, to 11:30, which is 11 * 60 + 30 = 690 minutes, as checked below.
        pickTime(activity, R.id.btn_end_time_edit_scheduled_break, 11, 30);
        activity.findViewById(R.id.actionbar_done).performClick();
        waitFor(() -> breakOnKid("Piano") != null);
        // The renamed break replaces Chores rather than adding a second entry, and its Saturday
        // setting is kept.
        assertNull(breakOnKid("Chores"));
        assertEquals(690, breakOnKid("Piano").get("endTime").getAsInt());
        assertEquals("SATURDAY,", breakOnKid("Piano").get("appliedDays").getAsString());
    }

    @Test
    public void weekdayLimitIsSavedForTheKidDevice() throws Exception {
        TimeLimitRootActivity activity = Robolectric.buildActivity(TimeLimitRootActivity.class).setup().get();
        // The count of permitted apps reading 2 shows that both registered apps are loaded before
        // the weekday row is tapped.
        waitFor(() -> text(activity, R.id.tv_count_of_permitted_apps).equals("2"));
        activity.findViewById(R.id.weekdays_time_limit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceTimeLimitDialog dialog = (DeviceTimeLimitDialog) top(activity);
        // The dialog is set through its own setters rather than by touching the pickers: daily
        // limit on, 2 h 0 min.
        dialog.setDailySwitchChecked(true);
        dialog.setPickerHour(2);
        dialog.setPickerMinute(0);
        dialog.getDialog().findViewById(R.id.btn_oreo_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done sends the limits; the weekday value of 2 h arrives as 120 minutes.
        activity.findViewById(R.id.actionbar_done).performClick();
        // The raw text containing 120 only shows the request arrived; the loop below then checks
        // each day.
        waitFor(() -> kidGet("api/client/v1/properties/get-usage-restrictions").toString().contains("120"));
        JsonArray limits = kidGet("api/client/v1/properties/get-usage-restrictions").getAsJsonArray();
        for (JsonElement day : limits) {
            String name = day.getAsJsonObject().get("dayOfWeek").getAsString();
            boolean weekend = name.equals("SATURDAY") || name.equals("SUNDAY");
            // Every weekday is expected at 120 and Saturday and Sunday at 0, with the day name as
            // the failure message.
            assertEquals(name, weekend ? 0 : 120, day.getAsJsonObject().get("allowedUsageTime").getAsInt());
        }
    }

    @Test
    public void lockedAppIsNoLongerAllowedOnTheKidDevice() throws Exception {
        KidAppsRootActivity activity = openApps();
        // A long press selects the Game cell, and the lock item of the options menu then acts on
        // that selection.
        appCell(activity, gameId).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickMenu(activity, R.id.menu_item_lock_apps);
        waitFor(() -> !appOnKid(gameId).getAsJsonObject("application").get("allowed").getAsBoolean());
        // Chat stays allowed, so only the selected app was locked.
        assertTrue(appOnKid(chatId).getAsJsonObject("application").get("allowed").getAsBoolean());
    }

    @Test
    public void appLeftOutOfTheLimitIsSentWithTheLimit() throws Exception {
        // A Monday limit of 60 minutes is stored directly first, so the limits screen opens with a
        // limit in place.
        post("api/control/v3/devices/set-usage-restrictions", "{\"deviceId\":" + deviceId()
                + ",\"restrictions\":[{\"dayOfWeek\":\"MONDAY\",\"allowedUsageTime\":60}]}", token);
        TimeLimitRootActivity activity = Robolectric.buildActivity(TimeLimitRootActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_count_of_permitted_apps).equals("2"));
        // The permitted-apps row opens KidAppsStatesListFragment2; the wait also needs Game's row
        // to be laid out.
        activity.findViewById(R.id.relative_layout_root_permitted_apps).performClick();
        waitFor(() -> top(activity) instanceof KidAppsStatesListFragment2 && row(activity, gameId) != null);
        View gameSwitch = row(activity, gameId).findViewById(R.id.app_switch);
        gameSwitch.setPressed(true);
        gameSwitch.performClick();
        gameSwitch.setPressed(false);
        // Back returns to the limits screen, whose count drops from 2 to 1 once Game is switched
        // off.
        activity.onBackPressed();
        waitFor(() -> text(activity, R.id.tv_count_of_permitted_apps).equals("1"));
        activity.findViewById(R.id.actionbar_done).performClick();
        waitFor(() -> kidGet("api/client/v1/properties/get-usage-restrictions").toString().contains("nonTrackedApps"));
        // The first day entry must list exactly Game's id in nonTrackedApps, e.g. [42] for id 42.
        assertEquals("[" + gameId + "]", kidGet("api/client/v1/properties/get-usage-restrictions").getAsJsonArray()
                .get(0).getAsJsonObject().get("nonTrackedApps").toString());
    }

    @Test
    public void appLimitIsSavedForTheKidDevice() throws Exception {
        KidAppsRootActivity activity = openApps();
        // A plain click on the cell opens DailyTimeLimitDialog for that app, unlike the long
        // press, which selects it.
        appCell(activity, gameId).performClick();
        waitFor(() -> top(activity) instanceof DailyTimeLimitDialog);
        DailyTimeLimitDialog dialog = (DailyTimeLimitDialog) top(activity);
        dialog.setDeviceDailyEnabled(true);
        dialog.setHour(1);
        // 1 h 30 min is sent as 90 minutes for each of the 7 week days, as checked below.
        dialog.setMinute(30);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> appOnKid(gameId).getAsJsonArray("appUsageRestrictions").size() == 7);
        for (JsonElement day : appOnKid(gameId).getAsJsonArray("appUsageRestrictions")) {
            assertEquals(90, day.getAsJsonObject().get("allowedUsageTime").getAsInt());
        }
        // Chat keeps no per-app limit.
        assertEquals(0, appOnKid(chatId).getAsJsonArray("appUsageRestrictions").size());
    }

    // ------------------------------------------------------------------ helpers

    /** A family-pack parent adds a break from the list: name, start and end on the edit screen, then Done. */
    private ScheduledBreaksRootActivity saveNewBreak(String name, int start, int end) throws InterruptedException {
        // The current user saved here is the family-pack parent named above; openBreaks(2) then
        // waits for the two breaks the app creates.
        new UserDataManagerImpl().trySaveCurrentUser(new User(1, "Ann", "Lee", "Ann", "en", null, true, new HashSet<User.Permission>(), 1, true));
        ScheduledBreaksRootActivity activity = openBreaks(2);
        // The add item of the options menu opens EditScheduledBreakFragment for a new break.
        clickMenu(activity, R.id.add_app);
        waitFor(() -> top(activity) instanceof EditScheduledBreakFragment);
        ((TextView) activity.findViewById(R.id.et_scheduled_break_name_edit_scheduled_break)).setText(name);
        // Minutes from midnight are split for the picker: 960 gives 16 and 0, and 1050 gives 17
        // and 30.
        pickTime(activity, R.id.btn_start_time_edit_scheduled_break, start / 60, start % 60);
        pickTime(activity, R.id.btn_end_time_edit_scheduled_break, end / 60, end % 60);
        activity.findViewById(R.id.actionbar_done).performClick();
        return activity;
    }

    /** The list of breaks, once the bed time and study time breaks the app creates are stored. */
    private ScheduledBreaksRootActivity openBreaks(int count) throws InterruptedException {
        ScheduledBreaksRootActivity activity = Robolectric.buildActivity(ScheduledBreaksRootActivity.class).setup().get();
        // shownBreaks returns -1 until every stored break has a row. This waits until the server
        // holds count breaks and all of them are on screen.
        waitFor(() -> top(activity) instanceof ScheduledBreaksFragment && shownBreaks(activity) == count);
        return activity;
    }

    private static void pickTime(FragmentActivity activity, int button, int hour, int minute) throws InterruptedException {
        activity.findViewById(button).performClick();
        // The time button opens the picker as a dialog fragment. The wait after confirming makes
        // sure it is gone before the next pick opens another one.
        waitFor(() -> top(activity) instanceof ScheduledIntervalPickerDialogFragment);
        ScheduledIntervalPickerDialogFragment picker = (ScheduledIntervalPickerDialogFragment) top(activity);
        picker.setChosenHour(hour);
        picker.setChosenMinute(minute);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !(top(activity) instanceof ScheduledIntervalPickerDialogFragment));
    }

    /** How many of the breaks stored for the kid device have a row on the list. */
    private int shownBreaks(FragmentActivity activity) {
        int shown = 0;
        JsonArray stored = kidGet("api/client/v2/properties/get-scheduled-blocks").getAsJsonArray();
        for (JsonElement b : stored) {
            // findViewHolderForItemId gives null for a break without a bound row, so rows not yet
            // laid out count as missing.
            shown += breaksList(activity).findViewHolderForItemId(b.getAsJsonObject().get("id").getAsInt()) != null ? 1 : 0;
        }
        // Example: 3 stored and 2 shown gives -1, which matches no expected count, while 3 of 3
        // gives 3.
        return shown == stored.size() ? shown : -1;
    }

    private static View breakRow(FragmentActivity activity, long breakId) {
        // Throws NullPointerException when the break has no row, so callers look a row up only
        // after openBreaks has waited for all rows.
        return breaksList(activity).findViewHolderForItemId(breakId).itemView;
    }

    private static RecyclerView breaksList(FragmentActivity activity) {
        return laidOut(activity, R.id.recycler_view_scheduled_breaks);
    }

    /** A list, laid out: after other tests, the frame that lays out the window may not come while polling. */
    private static RecyclerView laidOut(FragmentActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Only a pending layout is forced. The decor view is measured exactly at its current size
        // and then laid out, which binds the rows that findViewHolderForItemId searches.
        if (list != null && list.isLayoutRequested()) {
            View window = activity.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
            window.layout(0, 0, window.getWidth(), window.getHeight());
        }
        return list;
    }

    private JsonObject breakOnKid(String name) {
        // Returns null when no stored break has that name, which lets waits poll for a break
        // appearing or disappearing.
        for (JsonElement e : kidGet("api/client/v2/properties/get-scheduled-blocks").getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("displayName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private KidAppsRootActivity openApps() throws InterruptedException {
        KidAppsRootActivity activity = Robolectric.buildActivity(KidAppsRootActivity.class).setup().get();
        // The wait needs the apps fragment and Game's cell, which only exists once the app list
        // has loaded and been laid out.
        waitFor(() -> top(activity) instanceof AllowedKidAppsFragment && appCell(activity, gameId) != null);
        return activity;
    }

    private static View appCell(FragmentActivity activity, long appId) {
        RecyclerView.ViewHolder holder = laidOut(activity, R.id.recycler_view_kid_apps).findViewHolderForItemId(appId);
        // Returns the item's inner layout, or null while the row is missing, so polling can go on.
        return holder == null ? null : holder.itemView.findViewById(R.id.relative_layout_root_kid_app_item);
    }

    private static View row(FragmentActivity activity, long appId) {
        RecyclerView list = laidOut(activity, R.id.recycler_view_permitted_apps_for_sch_break);
        // Null while the permitted-apps list is not in the view tree, e.g. before its fragment is
        // shown.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForItemId(appId);
        return holder == null ? null : holder.itemView;
    }

    private long deviceId() {
        return ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getSelectedKidDevice().getDeviceId();
    }

    /** The options menu as the window builds it: created and prepared by the activity and its fragments, then tapped. */
    private static void clickMenu(FragmentActivity activity, int itemId) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Creating and then preparing the panel lets the activity and its fragments add and adjust
        // their items, as the window would before showing the menu.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        // The item is triggered by its id, and the main looper is idled so work it posted runs.
        menu.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private static String text(FragmentActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view reads as the empty string, so polling can compare against it without a
        // null check.
        return view == null ? "" : String.valueOf(view.getText());
    }

    private JsonObject appOnKid(long appId) {
        for (JsonElement e : kidGet("api/client/v1/applications/list-consolidated").getAsJsonArray()) {
            if (e.getAsJsonObject().getAsJsonObject("application").get("applicationId").getAsLong() == appId) {
                return e.getAsJsonObject();
            }
        }
        // Unlike breakOnKid, a missing app fails at once, since setup registers both apps.
        throw new AssertionError("no app " + appId);
    }

    /** What the kid device fetches: a GET with its UID header. */
    private JsonElement kidGet(String path) {
        // Requests carry the device UID header, as the kid device sends it; only the reply's data
        // element is returned.
        return JsonParser.parseString(standIn.call("GET", path, "x-fenvarex-lh-device-uid", kidUid, null)).getAsJsonObject().get("data");
    }

    private JsonObject post(String path, String json, String token) throws Exception {
        JsonObject reply = JsonParser.parseString(standIn.call("POST", path, "x-fenvarex-lh-access-token", token, json)).getAsJsonObject();
        // Any reply whose code is not 10000 fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), 10000, reply.get("code").getAsInt());
        return reply;
    }
}
