package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceAdminDisabledDeviceNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceBootEventNotification;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DrawOverlayDisabledNotification;
import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.AlarmIntentReceiver;
import com.fenvarex.appdetox.dinnertime.target.core.android.DeviceBootReceiver;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask;
import com.fenvarex.appdetox.dinnertime.target.core.push.fcm.FcmMessagingListenerService;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TakeABreakActivity;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;



import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import standin.StandInRule;

/** Kid side: reporting to the server, the offline queue, pushes and restart after a crash. */
@RunWith(RobolectricTestRunner.class)
public class KidReportingTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test is its own device on the shared stand-in server, apart from cores earlier tests left working.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
    }

    private TargetAppCore registeredKid() throws Exception {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        TargetAppCore core = CoreHolder.instance.getCore();
        assertNotNull(core.signPayload("Kid Phone"));
        return core;
    }

    private static void queuedCallsDone(TargetAppCore core) throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        ((CoreContextImpl) core.getAppState()).getTaskQueue().execute(done::countDown);
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void appUsageSeenInFrontIsReportedAndMarkedSent() throws Exception {
        TargetAppCore core = registeredKid();
        final DatabaseManager database = core.getAppState().getApplicationRepository();
        LHApplication game = new LHApplication();
        game.applicationId = 8;
        game.packageName = "com.example.game";
        game.name = "Game";
        UsageReporter reporter = new UsageReporter(core.getAppState());

        reporter.onForegroundApp(game);
        reporter.onForegroundApp(null);

        assertTrue(database.hasReports());
        waitFor(() -> database.getUnsentReports(10).isEmpty());
        assertTrue(database.hasReports());
    }

    @Test
    public void aCallMadeOfflineIsQueuedAndReplayedWhenTheConnectionReturns() throws Exception {
        TargetAppCore core = registeredKid();
        final CoreContextImpl state = (CoreContextImpl) core.getAppState();
        state.setEnabled(false);

        state.getTaskExecutor().run(new UpdateDeviceInformationTask(state, new RegistrationUpdateRequest.UpdateInfo()));
        assertEquals(1, state.getApplicationRepository().getDelayedTasks().size());

        state.setEnabled(true);

        waitFor(() -> state.getApplicationRepository().getDelayedTasks().isEmpty());
    }

    @Test
    public void aBreakCommandBlocksTheDeviceAndUnbreakEndsIt() throws Exception {
        new CorePreferences(app).setRegistrationState(DeviceRegistrationState.LINKED);
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        CoreContext context = (CoreContext) CoreHolder.instance.getCore().getAppState();

        new TakeABreakCommand(1, 30, new TakeABreakRestriction(), java.util.Collections.<Long>emptyList()).execute(context, null);

        assertEquals(TakeABreakActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new UnbreakCommand(2, java.util.Collections.<Long>emptyList()).execute(context, null);
        assertEquals(null, context.getBlockingController().getCurrentMode());
    }

    /** A break the parent sends waits on the server; the kid's periodic check fetches and runs it. */
    @Test
    public void aBreakTheParentSendsReachesTheKidThroughTheServer() throws Exception {
        TargetAppCore core = registeredKid();
        String token = linkedParent(core);

        breakScreenFromTheParent(core, token, deviceId(token));
    }

    /** The parent lifts the break; Refresh on the break screen asks the server at once and the break ends. */
    @Test
    public void refreshOnTheBreakScreenAsksWhetherTheParentLiftedIt() throws Exception {
        TargetAppCore core = registeredKid();
        String token = linkedParent(core);
        String deviceId = deviceId(token);
        Intent shown = breakScreenFromTheParent(core, token, deviceId);
        // The kid's calls queued with the break are done first, so none of them fetches the parent's next change.
        queuedCallsDone(core);
        call("POST", "api/control/v1/commands/send", "[{\"deviceId\":" + deviceId + ",\"name\":\"unbreak\",\"parameters\":\"\"}]", token);

        TakeABreakActivity screen = Robolectric.buildActivity(TakeABreakActivity.class, shown).setup().get();
        screen.findViewById(com.fenvarex.appdetox.dinnertimeplus.R.id.block_menu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(com.fenvarex.appdetox.dinnertimeplus.R.id.refresh));

        final ScreenLockManager lock = core.getAppState().getBlockingController();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return lock.getCurrentMode() == null;
        });
    }

    /** The parent turns the enhanced lock on; the "settings updated" push makes the kid fetch it at once. */
    @Test
    public void theSettingsUpdatedPushFetchesTheParentsChange() throws Exception {
        TargetAppCore core = registeredKid();
        final CoreContextImpl state = (CoreContextImpl) core.getAppState();
        String token = linkedParent(core);
        String deviceId = deviceId(token);
        Thread.sleep(1000);
        call("POST", "api/control/v1/devices/enhanced-lock-feature", "{\"deviceId\":" + deviceId + ",\"enabled\":true}", token);
        Thread.sleep(1000);
        assertFalse("the kid has not asked the server since", state.isRunningInBackground());

        new FcmMessagingListenerService().onMessageReceived(new RemoteMessage.Builder("kid@fcm").addData("type", "UPDATED_FLAGS").build());

        waitFor(state::isRunningInBackground);
    }

    /** A break while the app may not draw over other apps sends the parent the "overlay disabled" notice. */
    @Test
    public void aBreakWithoutTheOverlayPermissionTellsTheParent() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);

        core.getAppState().getBlockingController().applyMode(UsageRestriction.fromTypeKey("TAKE_A_BREAK"), 60000);

        waitUntilTheParentIsTold(token, DrawOverlayDisabledNotification.NAME);
    }

    /** An app installed on the kid's device shows in the parent's app list; removed, it leaves it. */
    @Test
    public void anInstalledAppReachesTheParentsListAndLeavesItWhenRemoved() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        installGame();
        waitFor(() -> gameOnTheParentsList(token));

        removeGame();
        waitFor(() -> !gameOnTheParentsList(token));
    }

    /** An app installed while the device has no network reaches the parent's list once the network is back. */
    @Test
    public void anAppInstalledOfflineReachesTheParentsListOnceBack() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        final DatabaseManager database = core.getAppState().getApplicationRepository();
        // A call still under way when the network goes would mark the server reachable again on its answer.
        queuedCallsDone(core);
        NetworkInfo network = networkTo(null);

        installGame();
        waitFor(() -> appListCheckQueued(database));
        networkTo(network);

        waitFor(() -> gameOnTheParentsList(token));
    }

    /** An app whose report the server refuses reaches the parent's list with the next check of the whole list. */
    @Test
    public void anAppTheServerRefusedReachesTheParentsListWithTheNextCheck() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        final DatabaseManager database = core.getAppState().getApplicationRepository();
        queuedCallsDone(core);
        standIn.server().refuseNext("api/client/v3/applications/notify-apps-installed", 10001);

        installGame();
        waitFor(() -> appListCheckQueued(database));
        // The queued check runs when the connection comes back.
        networkTo(networkTo(null));

        waitFor(() -> gameOnTheParentsList(token));
    }

    /** An app removed while the server can't be reached leaves the parent's list once the queued check of the whole list runs. */
    @Test
    public void anAppRemovedWhileTheServerIsUnreachableLeavesTheParentsListOnceBack() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        final DatabaseManager database = core.getAppState().getApplicationRepository();
        installGame();
        waitFor(() -> gameOnTheParentsList(token));
        queuedCallsDone(core);
        whileTheServerIsDown(this::removeGame, () -> appListCheckQueued(database));
        networkTo(networkTo(null));

        waitFor(() -> !gameOnTheParentsList(token));
    }

    /** With the stand-in stopped, takes the step and waits until it is done; then starts the stand-in again on its port. */
    private void whileTheServerIsDown(Runnable step, java.util.concurrent.Callable<Boolean> done) throws Exception {
        int port = java.net.URI.create(standIn.server().getBaseUrl()).getPort();
        standIn.server().stop();
        try {
            step.run();
            waitFor(done);
        } finally {
            standIn.server().start(port);
        }
    }

    private boolean gameOnTheParentsList(String token) throws Exception {
        return call("GET", "api/control/v1/applications/list?deviceId=" + deviceId(token), null, token).contains("com.example.game");
    }

    /** Makes the given network (null: none) the active one and tells the app, as Android does; returns the one before. */
    private NetworkInfo networkTo(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return before;
    }

    private static boolean appListCheckQueued(DatabaseManager database) {
        return database.getDelayedTasks().stream().anyMatch(task -> task.className.equals(AppListTask.DelayedAppListCheck.class.getName()));
    }

    /** Installs a launchable game as Android does and sends the broadcast of it. */
    private void installGame() {
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        android.content.ComponentName main = new android.content.ComponentName(game.packageName, "com.example.game.Main");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Removes the game as Android does and sends the broadcast of it. */
    private void removeGame() {
        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Device admin granted and then removed on the kid's device: the parent sees it on, then off with the "admin disabled" notice. */
    @Test
    public void deviceAdminRemovedReachesTheParentWithItsNotice() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        LHDeviceAdminReceiver admin = new LHDeviceAdminReceiver();

        admin.onEnabled(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        waitFor(() -> call("GET", "api/control/v3/devices/list", null, token).contains("\"inAdminMode\":true"));
        admin.onDisabled(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));

        final boolean[] told = {false};
        waitFor(() -> {
            String devices = call("GET", "api/control/v3/devices/list", null, token);
            return (told[0] |= devices.contains(DeviceAdminDisabledDeviceNotification.NAME)) && devices.contains("\"inAdminMode\":false");
        });
    }

    /** The device's time zone changes; the kid's periodic check sends the new one to the parent. */
    @Test
    public void aNewTimeZoneReachesTheParent() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Pacific/Chatham"));
        try {
            Robolectric.buildService(TargetAppBackgroundService.class).create();
            shadowOf(Looper.getMainLooper()).idle();

            waitFor(() -> call("GET", "api/control/v3/devices/list", null, token).contains("\"deviceTimeZone\":\"Pacific/Chatham\""));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** The server stops and comes back on the same port, the network unchanged: within the connection check interval the queued boot notice is sent. */
    @Test
    public void theServerBackWithoutANetworkChangeReplaysTheQueue() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        final DatabaseManager database = core.getAppState().getApplicationRepository();
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        whileTheServerIsDown(() -> new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED)),
                () -> database.getDelayedTasks().stream().anyMatch(task -> task.json.contains(DeviceBootEventNotification.NAME)));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        waitUntilTheParentIsTold(token, DeviceBootEventNotification.NAME);
    }

    /** Once the device is registered, the push token Firebase holds for the app reaches the server. */
    @Test
    @Config(shadows = FirebaseWithToken.class, instrumentedPackages = "com.google.firebase.iid")
    public void theRegisteredDevicesPushTokenReachesTheServer() throws Exception {
        final String uid = ((CoreContextImpl) registeredKid().getAppState()).getLabel();
        StandInRule.waitFor(() -> "FCM:kid-push-token".equals(standIn.server().pushToken(uid)));
    }

    /** Firebase on a device with Play services: it holds a push token for the app. */
    @Implements(FirebaseInstanceId.class)
    public static class FirebaseWithToken {
        @Implementation
        protected static FirebaseInstanceId getInstance() {
            return Shadow.newInstanceOf(FirebaseInstanceId.class);
        }

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return "kid-instance";
                }

                @Override
                public String getToken() {
                    return "kid-push-token";
                }
            });
        }
    }

    /** After the device starts again the kid tells the parent it was booted. */
    @Test
    public void aBootInKidModeTellsTheParent() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);

        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        waitUntilTheParentIsTold(token, DeviceBootEventNotification.NAME);
    }

    /** The parent's debug command turns debug mode on, which the parent then sees; an unknown command beside it is confirmed and dropped. */
    @Test
    public void theDebugCommandReachesTheKidAndAnUnknownOneIsDropped() throws Exception {
        TargetAppCore core = registeredKid();
        final String token = linkedParent(core);
        String deviceId = deviceId(token);
        call("POST", "api/control/v1/commands/send", "[{\"deviceId\":" + deviceId + ",\"name\":\"noSuchCommand\",\"parameters\":\"\"},"
                + "{\"deviceId\":" + deviceId + ",\"name\":\"switchDebugMode\",\"parameters\":\"true\"}]", token);

        Robolectric.buildService(TargetAppBackgroundService.class).create();
        final boolean[] seen = {false};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            String devices = call("GET", "api/control/v3/devices/list", null, token);
            return seen[0] |= devices.contains("\"debugMode\":true") && devices.contains("\"pendingCommands\":[]");
        });
    }

    /** In debug mode the kid keeps a log; "send now" waits for Wi-Fi, as asked, then sends it; the day's alarm ends debug mode. */
    @Test
    public void debugLogsAreSentOnWifiAndTheAlarmEndsDebugMode() throws Exception {
        TargetAppCore core = registeredKid();
        final String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        final String token = linkedParent(core);
        String deviceId = deviceId(token);
        String sendNow = "{\"deviceId\":" + deviceId + ",\"name\":\"immSendDebugLogs\",\"parameters\":\"\"}";
        call("POST", "api/control/v1/commands/send", "[{\"deviceId\":" + deviceId + ",\"name\":\"switchDebugMode\",\"parameters\":\"true\"}," + sendNow + "]", token);
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        StandInRule.waitFor(() -> standIn.call("GET", "api/control/v3/devices/list", "x-fenvarex-lh-access-token", token, null).contains("\"pendingCommands\":[]"));
        assertEquals("on mobile data nothing is sent", "", standIn.server().debugLogs(uid));

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        call("POST", "api/control/v1/commands/send", "[" + sendNow + "]", token);
        new FcmMessagingListenerService().onMessageReceived(new RemoteMessage.Builder("kid@fcm").addData("type", "UPDATED_FLAGS").build());
        StandInRule.waitFor(() -> standIn.server().debugLogs(uid).contains("ImmSendDebugLogsCommand | sending debug logs"));

        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("DEBUG_MODE_AUTO_DISABLE", alarm.getStringExtra("type"));
        new AlarmIntentReceiver().onReceive(app, alarm);
        assertFalse(core.isDebugModeEnabled());
        assertTrue("the writer stopped", LogDispatcher.getLogger() instanceof NoOpLogger);
    }

    /** Flags of a settings version already fetched and confirmed (as later answers still carry them) are not fetched again. */
    @Test
    public void aSettingsVersionAlreadyConfirmedIsNotFetchedAgain() throws Exception {
        TargetAppCore core = registeredKid();
        final String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        ModificationFlags flags = new ModificationFlags(60);
        flags.setDevFlagsVersion(1000000);
        flags.setServicePropsChanged(true);
        de.greenrobot.event.EventBus.getDefault().post(new ModificationFlagsEvent(flags));
        waitFor(() -> standIn.server().confirmedFlagsVersions(uid).contains(1000000L));

        de.greenrobot.event.EventBus.getDefault().post(new ModificationFlagsEvent(flags));
        ModificationFlags newer = new ModificationFlags(60);
        newer.setDevFlagsVersion(1000001);
        newer.setServicePropsChanged(true);
        de.greenrobot.event.EventBus.getDefault().post(new ModificationFlagsEvent(newer));

        waitFor(() -> standIn.server().confirmedFlagsVersions(uid).contains(1000001L));
        assertEquals(1, java.util.Collections.frequency(standIn.server().confirmedFlagsVersions(uid), 1000000L));
    }

    /** The parent's side of the server, as the parent app calls it: an account that links the kid by its code. */
    /** The parent sends a 30-minute break; the kid's periodic check fetches it and starts the break screen (returned). */
    private Intent breakScreenFromTheParent(TargetAppCore core, String token, String deviceId) throws Exception {
        call("POST", "api/control/v1/commands/send", "[{\"deviceId\":" + deviceId
                + ",\"name\":\"takeABreak\",\"parameters\":\"{\\\"duration\\\":30,\\\"type\\\":\\\"TAKE_A_BREAK\\\"}\"}]", token);
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        final ScreenLockManager lock = core.getAppState().getBlockingController();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return lock.getCurrentMode() instanceof TakeABreakRestriction;
        });
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!TakeABreakActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** A parent links this kid device, which then knows itself linked; the parent's access token. */
    private String linkedParent(TargetAppCore core) throws Exception {
        String token = standIn.parentWhoLinks(standIn.server().linkingToken(((CoreContextImpl) core.getAppState()).getLabel()));
        core.setRegistrationState(DeviceRegistrationState.LINKED);
        return token;
    }

    /** The parent's next call carries the notices sent since its last one: waits until one of them is this one. */
    private void waitUntilTheParentIsTold(String token, String notice) throws Exception {
        final boolean[] told = {false};
        waitFor(() -> told[0] |= call("GET", "api/control/v3/users/current", null, token).contains(notice));
    }

    private String deviceId(String token) throws Exception {
        return call("GET", "api/control/v3/devices/list", null, token).replaceAll("(?s).*\"deviceId\":(\\d+).*", "$1");
    }

    private String call(String method, String path, String json, String token) throws Exception {
        String body = standIn.call(method, path, "x-fenvarex-lh-access-token", token, json);
        assertTrue(body, body.contains("\"code\":10000"));
        return body;
    }

    @Test
    public void linkedToParentPushMovesALinkingDeviceOnToDeviceAdmin() {
        new CorePreferences(app).setRegistrationState(DeviceRegistrationState.LINKING);
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);

        Robolectric.buildService(FcmMessagingListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("kid").addData("type", "LINKED_TO_PARENT").build());

        assertEquals(DeviceRegistrationState.ADMIN_MODE_PROMPT, CoreHolder.instance.getCore().getRegistrationState());
    }

    @Test
    public void aCrashInKidModeSchedulesTheAppToReopen() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);

        new RestartOnCrashHandler().uncaughtException(Thread.currentThread(), new RuntimeException("test"));

        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
