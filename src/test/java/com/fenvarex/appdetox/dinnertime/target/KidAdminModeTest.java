package com.fenvarex.appdetox.dinnertime.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.AlarmIntentReceiver;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.admin.AdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.privacy.KidPrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import unnamed.AppLifecycle;
import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.AppPreferences2;
import unnamed.CoreContextImpl;
import unnamed.CoreHolder;
import unnamed.TargetAppCore;

/** Admin mode, reports and leaving kid mode on a linked kid device. */
@RunWith(RobolectricTestRunner.class)
public class KidAdminModeTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Set in linkedKid from CoreHolder and read by every test's assertions.
     */
    private TargetAppCore core;

    @Before
    public void linkedKid() {
        // Kid mode is selected before the core is fetched, as a kid device has it.
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        core = CoreHolder.instance.getCore();
        core.setRegistrationState(DeviceRegistrationState.LINKED);
        // 1234 is the passcode that passcodeOpensAdminModeOnlyWhenRight accepts; 9999 is wrong
        // there only because it differs from this.
        core.setAdminModePasscode("1234");
    }

    /** The report screen asks for the privacy policy first; accepting it is kept. */
    @Test
    public void reportsAskForThePrivacyPolicyFirst() {
        // setup() runs create, start and resume. The policy is not yet confirmed in this test, so
        // the first activity the summary starts is the policy alert.
        ReportSummaryActivity summary = Robolectric.buildActivity(ReportSummaryActivity.class).setup().get();
        Intent intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(KidPrivacyPolicyAlertActivity.class.getName(), intent.getComponent().getClassName());

        // The alert is built from the started intent, so it gets whatever extras the summary put
        // in it.
        KidPrivacyPolicyAlertActivity alert = Robolectric.buildActivity(KidPrivacyPolicyAlertActivity.class, intent).setup().get();
        alert.findViewById(R.id.btn_accept_privacy_policy_alert).performClick();
        // A new AppPreferences2 reads the stored value, so this checks the acceptance was kept and
        // not only held by the alert.
        assertTrue(new AppPreferences2().getPrivacyPolicyConfirmed());
        assertTrue(alert.isFinishing());
    }

    /** The right passcode opens admin mode; a wrong one is refused. */
    @Test
    public void passcodeOpensAdminModeOnlyWhenRight() {
        // Only create() runs here. The null check after the wrong passcode relies on nothing else
        // having been started by then.
        ReportSummaryActivity summary = Robolectric.buildActivity(ReportSummaryActivity.class).create().get();
        summary.onPasscodeEntered("9999");
        // Runs what the wrong passcode queued on the main looper, so the toast is shown before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(summary.getString(R.string.msg_invalid_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(summary).getNextStartedActivity());

        // Matches the passcode set in linkedKid, so admin mode is started.
        summary.onPasscodeEntered("1234");
        assertEquals(AdminModeActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pause holds until its alarm; when it has run out the alarm resumes the restrictions. */
    @Test
    public void pauseRunsOutAndTheAlarmResumes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts a pause that ends one second ahead, then checks it at once, well before it runs
        // out.
        core.scheduleAlarm(System.currentTimeMillis() + 1_000);
        assertTrue(core.isRestrictionsPausedNow());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Reads the alarm's PendingIntent back from the shadow AlarmManager; its saved intent is
        // what firing the alarm would deliver.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();

        // Delivered before the second has passed, the alarm must leave the pause in place.
        new AlarmIntentReceiver().onReceive(context, fired);
        assertTrue("a running pause is kept", core.isRestrictionsPausedNow());

        // Sleeping 1.1 s moves the real clock past the alarm time set 1 s ahead, so the same
        // intent now ends the pause.
        Thread.sleep(1_100);
        new AlarmIntentReceiver().onReceive(context, fired);
        assertFalse(core.isRestrictionsPausedNow());
        // Once the pause has ended, the stored timestamp reads -1.
        assertEquals(-1, core.getRestrictionsPausedTimestamp());
    }

    /** Unlinking from admin mode deletes the device on the server and starts setup over. */
    @Test
    public void unlinkDeletesTheDeviceAndStartsOver() throws Exception {
        core.signPayload("Test Tablet");
        String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        assertTrue(standIn.server().linkingToken(uid) != null);

        AdminModeActivity admin = Robolectric.buildActivity(AdminModeActivity.class).setup().get();
        // Runs the step that follows a confirmed unlink.
        admin.onUnlinkConfirmed();
        // The device side changes at once, to the setup start and NEW; the server delete is polled
        // for below.
        assertEquals(InitialAppModeActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DeviceRegistrationState.NEW, core.getRegistrationState());
        // Polls up to 50 times at 100 ms, about 5 s, for the token to go.
        for (int i = 0; i < 50 && standIn.server().linkingToken(uid) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(standIn.server().linkingToken(uid));
    }

    /** An unlink the server refuses still resets the device here; the server keeps its record. */
    @Test
    public void refusedUnlinkResetsHereWhileTheServerKeepsTheDevice() throws Exception {
        core.signPayload("Test Tablet");
        String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        standIn.server().refuseNext("api/client/v3/device/unlink-and-delete", 11002);

        AdminModeActivity admin = Robolectric.buildActivity(AdminModeActivity.class).setup().get();
        admin.onUnlinkConfirmed();
        // Queues a countdown on the core's task queue after the unlink, then waits up to 10 s for
        // it to run before the server side is checked.
        CountDownLatch unlinkSent = new CountDownLatch(1);
        ((CoreContextImpl) core.getAppState()).getTaskQueue().execute(unlinkSent::countDown);
        assertTrue(unlinkSent.await(10, TimeUnit.SECONDS));
        assertEquals(InitialAppModeActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DeviceRegistrationState.NEW, core.getRegistrationState());
        // The refusal left the token on the server, while the device itself is back at NEW.
        assertTrue(standIn.server().linkingToken(uid) != null);
    }

    /** Back from the linking screen leaves kid mode. */
    @Test
    public void backFromLinkingLeavesKidMode() throws Exception {
        // NEW puts the device back before registration, so the linking screen opens unlinked.
        core.setRegistrationState(DeviceRegistrationState.NEW);
        com.fenvarex.appdetox.dinnertime.target.ui.activity.LinkDevToParentAccActivity link =
                Robolectric.buildActivity(com.fenvarex.appdetox.dinnertime.target.ui.activity.LinkDevToParentAccActivity.class).setup().get();
        // Leaving kid mode does not happen at once. The loop idles the main looper up to 50 times
        // at 100 ms until the app is out of target mode.
        link.onBackPressed();
        for (int i = 0; i < 50 && AppLifecycle.instance.isTargetMode(); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(AppLifecycle.instance.isTargetMode());
    }
}
