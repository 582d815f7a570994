/*
 * Tests of kid-mode enforcement under Robolectric, each seeding the database with applications,
 * scheduled breaks, limits and usage counters, then reading what the core starts in reply. A
 * package is put in front by adding a MOVE_TO_FOREGROUND usage event; creating
 * TargetAppBackgroundService and idling the main looper runs the core's check on it, and later
 * checks run as simulated time passes via idleFor. The verdict is read from the shadow
 * application's queues of started activities and services. runCheckWithInFront needs target app
 * mode selected before the service is built, so it selects the mode first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.fenvarex.appdetox.dinnertime.target.core.CorePreferences;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.LockService;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.BlockDeviceActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.DeviceTimeLimitsIsUpActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TakeABreakActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TimeCounterAlertActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.block.TimeIsOverAlertActivity;
import com.fenvarex.appdetox.dinnertimeplus.target.core.android.LHDeviceAdminReceiver;
import com.fenvarex.shared.objectmodel.DayOfWeek;
import com.fenvarex.shared.objectmodel.LHApplication;
import com.fenvarex.shared.objectmodel.LHUsageTimeCounter;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInRule;

/** Kid side: breaks, schedules and limits, checked against the app in front as the core reads it. */
@RunWith(RobolectricTestRunner.class)
public class EnforcementTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    /**
     * Names must match java.time DayOfWeek names, since onlyTodaysOwnDeviceLimitApplies compares
     * them with LocalDate's day name and everyDay writes them into the limit JSON.
     */
    private static final String EVERY_DAY = "MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY,SUNDAY";
    private Application app;
    /**
     * Writes go to the store the core reads during its checks; a fresh manager is made for each
     * test.
     */
    private DatabaseManager database;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device is marked linked before any test selects target app mode.
        new CorePreferences(app).setRegistrationState(DeviceRegistrationState.LINKED);
        database = new DatabaseManager(app);
    }

    @Test
    public void aBreakFromTheParentLocksTheDeviceUntilItsTimeIsOver() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        // A core exists only after the mode event above; its blocking controller is the one the
        // later asserts query.
        ScreenLockManager lock = CoreHolder.instance.getCore().getAppState().getBlockingController();
        UsageRestriction takeABreak = UsageRestriction.fromTypeKey("TAKE_A_BREAK");

        // 60000 ms gives a one-minute break.
        lock.applyMode(takeABreak, 60000);

        // nextStarted pops the most recently started activity, so the break screen must be the
        // last one launched.
        assertEquals(TakeABreakActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isCurrentModeBlocking());
        // Ending the same restriction type clears the current mode to null.
        lock.endModes(takeABreak);
        assertNull(lock.getCurrentMode());
    }

    @Test
    public void aScheduledBreakAcrossMidnightBlocksAllButItsPermittedApps() {
        // Both apps are allowed, so only the break, not a parent lock, can block the game.
        database.saveApplication(application(7, "com.example.homework", true));
        database.saveApplication(application(8, "com.example.game", true));
        Calendar now = Calendar.getInstance();
        // Minute of the day, 0 to 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ScheduledBreak bedTime = new ScheduledBreak();
        bedTime.setId(3);
        bedTime.setType(ScheduledBreak.Type.BED_TIME);
        bedTime.setDisplayName("Sleep");
        bedTime.setAppliedDays(EVERY_DAY);
        // From two minutes ahead, through midnight, until one minute ahead: now is inside.
        bedTime.setStartTime((minute + 2) % 1440);
        // At 10:30 (minute 630) the break runs from 632 to 631 the next day, so only the minute
        // from 631 to 632 is outside it; at 23:59 (1439) the modulo wraps the bounds to 1 and 0.
        bedTime.setEndTime((minute + 1) % 1440);
        bedTime.setEnabled(true);
        // The set holds application IDs, so 7 exempts the homework app and not the game.
        bedTime.setPermittedApps(new HashSet<>(Collections.singletonList(7L)));
        database.replaceScheduledBreaks(Arrays.asList(bedTime));

        runCheckWithInFront("com.example.homework");
        // No activity at all is started while the permitted app is in front.
        assertNull(shadowOf(app).getNextStartedActivity());

        inFront("com.example.game");
        // One simulated second lets the next periodic check see the new foreground event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The most recent first: the block screen over the home screen brought up before it.
        assertEquals(BlockDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Intent.CATEGORY_HOME, nextStarted().getCategories().iterator().next());
    }

    /** A break across midnight set for one evening goes on after midnight, though the next day is not in its list. */
    @Test
    public void aBreakAcrossMidnightGoesOnAfterMidnightOnTheDayItBegan() {
        database.saveApplication(application(8, "com.example.game", true));
        // The minute is read before the date moves back, so it is today's time of day applied to
        // yesterday's break.
        Calendar yesterday = Calendar.getInstance();
        int minute = yesterday.get(Calendar.HOUR_OF_DAY) * 60 + yesterday.get(Calendar.MINUTE);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ScheduledBreak bedTime = new ScheduledBreak();
        bedTime.setId(3);
        bedTime.setType(ScheduledBreak.Type.BED_TIME);
        bedTime.setDisplayName("Sleep");
        // Only yesterday's weekday is listed, converted from the Calendar day constant, so the
        // test passes only if the core credits the break to the day it began.
        bedTime.setAppliedDays(DayOfWeek.Companion.fromCalendarDay(yesterday.get(Calendar.DAY_OF_WEEK)).name());
        // Began yesterday two minutes later in the day than now, and ends a minute ahead: now is after its midnight.
        bedTime.setStartTime((minute + 2) % 1440);
        bedTime.setEndTime((minute + 1) % 1440);
        bedTime.setEnabled(true);
        // An empty set exempts no app.
        bedTime.setPermittedApps(new HashSet<>());
        database.replaceScheduledBreaks(Arrays.asList(bedTime));

        runCheckWithInFront("com.example.game");

        assertEquals(BlockDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** With the enhanced lock on and overlays allowed, a break is laid over every app by the lock service. */
    @Test
    public void theEnhancedLockShowsABreakOverEveryApp() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        CoreContextImpl state = (CoreContextImpl) CoreHolder.instance.getCore().getAppState();
        // Together with the overlay permission granted next, this is the state in which the break
        // goes to LockService instead of a block activity.
        state.setShown(true);
        ShadowSettings.setCanDrawOverlays(true);

        state.getBlockingController().applyMode(UsageRestriction.fromTypeKey("TAKE_A_BREAK"), 60000);

        Intent started = shadowOf(app).getNextStartedService();
        // Started services are popped newest first until LockService's intent is reached.
        while (!LockService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is built with the intent it was started with, so it gets the same extras;
        // flags 0 and start ID 1.
        LockService service = Robolectric.buildService(LockService.class, started).create().startCommand(0, 1).get();
        // Idling runs the work the service posted, which adds the overlay view.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Exactly one view is added to the window manager.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        // No lock screen: the app in front only gives way to the home screen under the overlay.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
        }
    }

    /** The parent dropped the block; "refresh" on the block screen re-reads the schedule and the block ends. */
    @Test
    public void refreshOnTheBlockScreenRereadsTheSchedule() throws Exception {
        database.saveApplication(application(8, "com.example.game", true));
        ScheduledBreak block = new ScheduledBreak();
        block.setId(5);
        block.setType(ScheduledBreak.Type.SCHEDULED_BLOCK);
        block.setDisplayName("Study");
        block.setAppliedDays(EVERY_DAY);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        block.setStartTime((minute + 2) % 1440);
        block.setEndTime((minute + 1) % 1440);
        block.setEnabled(true);
        block.setPermittedApps(new HashSet<Long>());
        // Same window as in the bed-time test, so the block is in force now, with no app exempt.
        database.replaceScheduledBreaks(Arrays.asList(block));
        runCheckWithInFront("com.example.game");
        // The block screen may be started by a later periodic check, hence the simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent shown = nextStarted();
        assertEquals(BlockDeviceActivity.class.getName(), shown.getComponent().getClassName());
        // The schedule is emptied only after the block screen is up, so only a re-read can end the
        // block.
        database.replaceScheduledBreaks(Collections.<ScheduledBreak>emptyList());

        BlockDeviceActivity screen = Robolectric.buildActivity(BlockDeviceActivity.class, shown).setup().get();
        // The menu button opens a popup; its listener is called directly with the refresh item.
        screen.findViewById(com.fenvarex.appdetox.dinnertimeplus.R.id.block_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(com.fenvarex.appdetox.dinnertimeplus.R.id.refresh));

        ScreenLockManager lock = CoreHolder.instance.getCore().getAppState().getBlockingController();
        // Real sleeps between idles give the refresh's work time to finish and post back; at most
        // 100 × 50 ms, about five seconds, stopping as soon as the mode clears.
        for (int i = 0; i < 100 && lock.getCurrentMode() != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(lock.getCurrentMode());
    }

    @Test
    public void aDisabledScheduledBreakIsNotEnforced() {
        database.saveApplication(application(8, "com.example.game", true));
        ScheduledBreak off = new ScheduledBreak();
        off.setId(4);
        off.setType(ScheduledBreak.Type.SCHEDULED_BLOCK);
        off.setDisplayName("Off");
        off.setAppliedDays(EVERY_DAY);
        off.setStartTime(0);
        // 0 to 1439 covers the whole day, so only the disabled flag can keep the block out.
        off.setEndTime(1439);
        off.setEnabled(false);
        database.replaceScheduledBreaks(Arrays.asList(off));

        runCheckWithInFront("com.example.game");

        // Nothing at all is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theDeviceLimitWarnsFiveMinutesBefore() {
        database.saveApplication(application(8, "com.example.game", true));
        // Ten minutes a day on every day, with no app excluded.
        database.saveDefaultRestrictions(everyDay(10, ""));
        // Four minutes already counted on the device-wide counter leave six, above the five-minute
        // warning.
        used(null, 4);

        runCheckWithInFront("com.example.game");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another minute of play leaves less than five.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));

        Intent alert = nextStarted();
        assertEquals(TimeCounterAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The remaining-minutes key is a string resource; 10 − 4 − 1 gives 5.
        assertEquals(5, alert.getIntExtra(app.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.remaining_minutes), 0));
    }

    @Test
    public void theDeviceLimitWarnsAgainOneMinuteBefore() {
        database.saveApplication(application(8, "com.example.game", true));
        database.saveDefaultRestrictions(everyDay(10, ""));
        // Eight used leave two: past the five-minute warning, short of the one-minute one until
        // the next minute.
        used(null, 8);

        runCheckWithInFront("com.example.game");
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));

        Intent alert = nextStarted();
        assertEquals(TimeCounterAlertActivity.class.getName(), alert.getComponent().getClassName());
        // 10 − 8 − 1 gives the one-minute warning.
        assertEquals(1, alert.getIntExtra(app.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.remaining_minutes), 0));
    }

    @Test
    public void onlyTodaysOwnDeviceLimitApplies() {
        database.saveApplication(application(8, "com.example.game", true));
        String today = java.time.LocalDate.now().getDayOfWeek().name();
        // The other days allow ten hours; today, listed last, allows one minute, used up.
        StringBuilder days = new StringBuilder("[");
        // Each other day gets 600 minutes with a trailing comma; today's entry closes the array.
        for (String day : EVERY_DAY.split(",")) {
            if (!day.equals(today)) {
                days.append("{\"dayOfWeek\":\"").append(day).append("\",\"allowedUsageTime\":600},");
            }
        }
        database.saveDefaultRestrictions(days + "{\"dayOfWeek\":\"" + today + "\",\"allowedUsageTime\":1}]");
        // Two minutes used exceed today's one but not any other day's 600.
        used(null, 2);

        runCheckWithInFront("com.example.game");

        // The device time-up screen shows that today's entry, not another day's, was applied.
        assertEquals(DeviceTimeLimitsIsUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAppOverItsOwnLimitGetsTheTimeUpAlert() {
        LHApplication game = application(8, "com.example.game", true);
        database.saveApplication(game);
        // The limit is stored against the game itself, not as the device default.
        database.saveRestrictions(game, everyDay(1, ""));
        // The counter belongs to the game, so only its own one-minute limit is exceeded.
        used(game, 2);

        runCheckWithInFront("com.example.game");

        Intent alert = nextStarted();
        assertEquals(TimeIsOverAlertActivity.class.getName(), alert.getComponent().getClassName());
        // True here marks a lock by time limit; the parent-lock test expects false on the same
        // extra.
        assertTrue(alert.getBooleanExtra("locked_by_time_restictions", false));
    }

    /** Minutes spent in another app are not charged to the game's own limit when the kid comes back to it. */
    @Test
    public void timeInAnotherAppIsNotChargedToAnAppsOwnLimit() {
        LHApplication game = application(8, "com.example.game", true);
        database.saveApplication(game);
        database.saveApplication(application(7, "com.example.chess", true));
        database.saveRestrictions(game, everyDay(10, ""));
        runCheckWithInFront("com.example.game");
        inFront("com.example.chess");
        // Fifteen simulated minutes in chess would exceed the game's ten if charged to it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));

        inFront("com.example.game");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // Two seconds after the game returns, no activity of any kind has been started.
        assertNull(nextStarted());
    }

    @Test
    public void anAppTheParentLockedGetsTheBlockedAlert() {
        // allowed set to false is the parent's lock, with no time limit involved.
        database.saveApplication(application(9, "com.example.chat", false));

        runCheckWithInFront("com.example.chat");

        Intent alert = nextStarted();
        assertEquals(TimeIsOverAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertFalse(alert.getBooleanExtra("locked_by_time_restictions", true));
        // The alert names the locked package.
        assertEquals("com.example.chat", alert.getStringExtra("package_name"));
    }

    @Test
    public void nothingIsEnforcedWhileRestrictionsArePaused() {
        database.saveApplication(application(9, "com.example.chat", false));
        // The device limit is exhausted and the app is locked, so the pause alone must hold back
        // every screen.
        database.saveDefaultRestrictions(everyDay(1, ""));
        used(null, 2);
        // The pause lasts until an hour from now (3600000 ms).
        new CorePreferences(app).setRestrictionsPausedTimestamp(System.currentTimeMillis() + 3600000);

        runCheckWithInFront("com.example.chat");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The kid presses Home on the break screen and opens a game; the next check brings the break back. */
    @Test
    public void aBreakScreenTheKidLeftComesBackOverTheNextApp() {
        database.saveApplication(application(8, "com.example.game", true));
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        CoreHolder.instance.getCore().getAppState().getBlockingController().applyMode(UsageRestriction.fromTypeKey("TAKE_A_BREAK"), 60000);
        // Pausing the break activity plays the kid leaving it; the cleared queue then holds only
        // later starts.
        Robolectric.buildActivity(TakeABreakActivity.class, nextStarted()).setup().pause();
        shadowOf(app).clearNextStartedActivities();

        inFront("com.example.game");
        // A new service creation runs the next check with the game in front.
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TakeABreakActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Two minutes in an app that does not count leave the last minute of the limit to the game. */
    @Test
    public void timeInAnAppThatDoesNotCountIsNotChargedToTheNextOne() {
        database.saveApplication(application(7, "com.example.chess", true));
        database.saveApplication(application(8, "com.example.game", true));
        // The raw "7" lists application 7, chess, as not tracked on every day.
        database.saveDefaultRestrictions(everyDay(10, "7"));
        // Nine used leave one minute of the ten.
        used(null, 9);
        runCheckWithInFront("com.example.chess");
        // Two simulated minutes in chess leave that minute untouched only if chess goes uncharged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));

        inFront("com.example.game");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // One second into the game the minute is not yet used, so nothing starts.
        assertNull(nextStarted());
        // Sixty more seconds use the last minute and the device time-up screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));

        Intent timeUp = nextStarted();
        assertEquals(DeviceTimeLimitsIsUpActivity.class.getName(), timeUp.getComponent().getClassName());
        DeviceTimeLimitsIsUpActivity screen = Robolectric.buildActivity(DeviceTimeLimitsIsUpActivity.class, timeUp).setup().get();
        // The block screen shows the device time-up message.
        assertEquals(app.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.device_time_up_message),
                ((android.widget.TextView) screen.findViewById(com.fenvarex.appdetox.dinnertimeplus.R.id.block_message)).getText().toString());
    }

    /** Five minutes on the app's own break screen leave the day's counted time as it was. */
    @Test
    public void minutesOnABreakScreenAreNotChargedToTheDay() {
        // The app's own package is saved as an application so its time falls under the same
        // counting as other apps.
        database.saveApplication(application(5, app.getPackageName(), true));
        database.saveApplication(application(8, "com.example.game", true));
        database.saveDefaultRestrictions(everyDay(10, ""));
        used(null, 4);
        runCheckWithInFront(app.getPackageName());
        ScreenLockManager lock = CoreHolder.instance.getCore().getAppState().getBlockingController();
        UsageRestriction takeABreak = UsageRestriction.fromTypeKey("TAKE_A_BREAK");
        // A five-minute break (300000 ms) shown while the app itself is in front.
        lock.applyMode(takeABreak, 300000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(300));
        lock.endModes(takeABreak);
        // Starts from the break are dropped so the next read sees only the limit alert.
        shadowOf(app).clearNextStartedActivities();

        inFront("com.example.game");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));

        Intent alert = nextStarted();
        assertEquals(TimeCounterAlertActivity.class.getName(), alert.getComponent().getClassName());
        // 10 − 4 − 1 gives 5 only if the 300 break seconds are left out; counted, they would reach
        // the ten-minute limit.
        assertEquals(5, alert.getIntExtra(app.getString(com.fenvarex.appdetox.dinnertimeplus.R.string.remaining_minutes), 0));
    }

    /** A request to switch device admin off in kid mode puts the block screen over the settings. */
    @Test
    public void switchingDeviceAdminOffInKidModeIsBlocked() {
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);

        // The disable request goes straight to the receiver, with no system dialog involved.
        new LHDeviceAdminReceiver().onDisableRequested(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED));

        // The block goes through LockService with the block type's name as its command.
        assertEquals(BlockType.DEVICE_ADMIN_BLOCK.name(), nextLockService().getStringExtra("block_command"));
    }

    /** While Samsung's task closer runs, the core's check puts the block screen over it. */
    @Test
    public void theTaskCloserIsBlockedWhileItRuns() {
        // The task-closer check is tied to this manufacturer value, so the build is set first.
        ShadowBuild.setManufacturer("samsung");
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.sec.minimode.taskcloser";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ActivityManager.RunningServiceInfo closer = new ActivityManager.RunningServiceInfo();
        // The closer is reported as a running foreground service, not merely installed.
        closer.foreground = true;
        closer.service = new ComponentName("com.sec.minimode.taskcloser", "com.sec.minimode.taskcloser.MiniTaskcloserService");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(closer));

        runCheckWithInFront("com.example.game");

        // The game in front is allowed; the block comes from the running closer.
        assertEquals(BlockType.MINI_TASK_MANAGER_BLOCK.name(), nextLockService().getStringExtra("block_command"));
    }

    /**
     * Returns the newest LockService start, skipping any other services started after it.
     */
    private Intent nextLockService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (!LockService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    private void runCheckWithInFront(String packageName) {
        // The mode is selected on every call, so tests that call this after selecting it already
        // still run their check.
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        inFront(packageName);
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        // Idling runs the check the service posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void inFront(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped with the current wall time, so later calls add newer events that
        // win as the app in front.
        shadowOf(usageStats).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The core reads the events before the moment it asks: let this one lie in the past.
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on with an event from
            // the same millisecond.
            throw new AssertionError(e);
        }
    }

    private Intent nextStarted() {
        // Pops the most recently started activity; null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void used(LHApplication application, int minutes) {
        LHUsageTimeCounter counter = new LHUsageTimeCounter();
        // Null is the device-wide count, as the default-restriction tests use it; an application
        // makes it that app's own count.
        counter.application = application;
        // Long arithmetic: 4 minutes give 240000 ms.
        counter.elapsedTime = minutes * 60000L;
        // Dated today so the core counts it against today's limit.
        counter.currentDate = TimeLimitTracker.getTodayDate();
        database.saveUsageCounter(counter);
    }

    private static String everyDay(int minutes, String nonTracked) {
        StringBuilder days = new StringBuilder("[");
        for (String day : EVERY_DAY.split(",")) {
            // The comma is added once the buffer holds more than the opening bracket, so none
            // precedes the first day.
            days.append(days.length() > 1 ? "," : "").append("{\"dayOfWeek\":\"").append(day)
                    .append("\",\"allowedUsageTime\":").append(minutes).append(",\"nonTrackedApps\":[").append(nonTracked).append("]}");
        }
        return days.append("]").toString();
    }

    private static LHApplication application(long id, String packageName, boolean allowed) {
        LHApplication application = new LHApplication();
        application.applicationId = id;
        application.packageName = packageName;
        application.name = packageName;
        // False is a parent lock, raising the blocked alert with the time-restriction extra false.
        application.allowed = allowed;
        return application;
    }
}
