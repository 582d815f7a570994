package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask;
import com.fenvarex.appdetox.dinnertime.target.core.push.fcm.FcmMessagingListenerService;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TakeABreakActivity;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    @After
    public void leaveKidMode() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);
    }

    private TargetAppCore registeredKid() throws Exception {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        TargetAppCore core = CoreHolder.instance.getCore();
        assertNotNull(core.signPayload("Kid Phone"));
        return core;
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
