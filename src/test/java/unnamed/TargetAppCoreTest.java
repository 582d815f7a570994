/*
 * Runs kid mode under Robolectric. The mode controller builds a core in CoreHolder and starts the
 * background service, and leaving the mode stops the service and replaces the core. The service's
 * periodic check reads foreground events from UsageStatsManager and today's limit and usage from
 * the database, then opens the limit screen when needed. Each test sets the LINKED registration
 * state and saves any data before entering kid mode.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.DeviceTimeLimitsIsUpActivity;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHUsageTimeCounter;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInRule;

/** Kid mode runs the core; its background service checks the limits against the app in front. */
@RunWith(RobolectricTestRunner.class)
public class TargetAppCoreTest {
    /**
     * JUnit applies this rule around each test.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();
    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application backs the preferences, the database and the shadows used
        // below.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void kidModeChosenAtTheStartStartsTheCoreAndLeavingItStopsIt() {
        // The device must be LINKED before InitialActivity is created, so that creating it selects
        // kid mode and builds the core.
        new CorePreferences(app).setRegistrationState(DeviceRegistrationState.LINKED);

        Robolectric.buildActivity(InitialActivity.class).create();

        // Keeps this core so it can be compared with the holder's core after kid mode is left.
        TargetAppCore core = CoreHolder.instance.getCore();
        BlockingContext pieces = core.getAppState();
        assertNotNull(pieces.getBlockingController());
        assertNotNull(pieces.getRestrictionManager());
        assertNotNull(pieces.getApplicationRepository());
        assertNotNull(pieces.getTaskExecutor());
        assertNotNull(pieces.getSettings());
        assertNotNull(pieces.getTaskQueue());
        assertNotNull(pieces.getClock());
        // The shadow records started and stopped service intents, and each next call returns the
        // next one in order.
        ShadowApplication shadowApp = shadowOf(app);
        assertEquals(TargetAppBackgroundService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // Choosing unregistered mode is the event that leaves kid mode.
        AppModeController.INSTANCE.handleEvent(AppModeEvent.UNREGISTERED_APP_MODE_SELECTED);

        Intent stopped = shadowApp.getNextStoppedService();
        assertEquals(TargetAppBackgroundService.class.getName(), stopped.getComponent().getClassName());
        // A different object in the holder shows that the old core was dropped.
        assertNotSame(core, CoreHolder.instance.getCore());
    }

    @Test
    public void thePeriodicCheckBlocksOnlyWhenTheAppInFrontCountsAgainstTheDeviceLimit() throws Exception {
        new CorePreferences(app).setRegistrationState(DeviceRegistrationState.LINKED);
        DatabaseManager database = new DatabaseManager(app);
        database.saveApplication(application(7, "com.example.homework"));
        database.saveApplication(application(8, "com.example.game"));
        // One minute a day on every day, homework not counted; two minutes are used already.
        StringBuilder days = new StringBuilder("[");
        // One JSON entry per weekday: one allowed minute, with app 7 excluded from tracking. After
        // the opening "[" the builder's length is above 1, so a comma is added before every entry
        // but the first.
        for (String day : new String[]{"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"}) {
            days.append(days.length() > 1 ? "," : "")
                    .append("{\"dayOfWeek\":\"").append(day).append("\",\"allowedUsageTime\":1,\"nonTrackedApps\":[7]}");
        }
        database.saveDefaultRestrictions(days.append("]").toString());
        LHUsageTimeCounter used = new LHUsageTimeCounter();
        // 120000 ms is two minutes, already past the one-minute allowance.
        used.elapsedTime = 120000;
        // Dating the counter today makes the check treat it as today's usage.
        used.currentDate = TimeLimitTracker.getTodayDate();
        database.saveUsageCounter(used);
        // Kid mode is entered only after the apps, restrictions and counter are saved, so the core
        // sees them.
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The homework app (id 7) moves to the front two seconds earlier; it is not tracked, so it
        // must not trigger a block.
        shadowOf(usageStats).addEvent("com.example.homework", System.currentTimeMillis() - 2000,
                UsageEvents.Event.MOVE_TO_FOREGROUND);

        Robolectric.buildService(TargetAppBackgroundService.class).create();
        // Runs the work the service posted to the main looper when it was created.
        shadowOf(Looper.getMainLooper()).idle();

        // No activity starts, because the app in front does not count against the limit.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(usageStats).addEvent("com.example.game", System.currentTimeMillis(),
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Keeps the game event's timestamp strictly before the moment the core queries events.
        Thread.sleep(2); // the core reads the events before the moment it asks
        // Advancing the looper clock by a second lets the periodic check run again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The game counts toward the limit, and two minutes used exceed one allowed, so the
        // limit-is-up screen opens.
        assertEquals(DeviceTimeLimitsIsUpActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds an allowed app whose display name is its package name.
     */
    private static LHApplication application(long id, String packageName) {
        LHApplication application = new LHApplication();
        application.applicationId = id;
        application.packageName = packageName;
        application.name = packageName;
        application.allowed = true;
        return application;
    }
}
