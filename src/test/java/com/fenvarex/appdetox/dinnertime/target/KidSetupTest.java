package com.fenvarex.appdetox.dinnertime.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.core.DeviceRegistrationState;
import com.fenvarex.appdetox.dinnertime.target.core.android.TargetAppBackgroundService;
import com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation.UpdateDeviceInformationTask;
import com.fenvarex.appdetox.dinnertime.target.core.push.fcm.FcmMessagingListenerService;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.DeviceAdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.LinkDevToParentAccActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.PermitUsageAccessActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.SetAdminPasscodeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.activation.XiaomiGuideFragmentActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.admin.AdminModeActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRule;
import unnamed.AppModeController;
import unnamed.AppModeEvent;
import unnamed.CoreContextImpl;
import unnamed.CoreHolder;
import unnamed.RegistrationUpdateRequest;
import unnamed.TargetAppCore;

/** Setting a kid's device up, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KidSetupTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * The kid core of this test's app, taken in kidMode after kid mode is selected.
     */
    private TargetAppCore core;

    @Before
    public void kidMode() {
        // Kid mode is selected before the core is fetched, so the core belongs to this mode.
        AppModeController.INSTANCE.handleEvent(AppModeEvent.TARGET_APP_MODE_SELECTED);
        core = CoreHolder.instance.getCore();
    }

    /**
     * Pops the next activity the given activity started, or null if it started none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Kid mode resumes setup at the step the device stopped at. */
    @Test
    public void startResumesSetupWhereItStopped() {
        // SET_ADMIN_CODE_PROMPT routes to passcode setup flagged initial_set. The false default in
        // getBooleanExtra makes a missing flag fail the check.
        core.setRegistrationState(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT);
        // Only create() runs, and the redirect is then called directly.
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).create().get();
        activity.redirectToInitialSetup();
        Intent intent = next(activity);
        assertEquals(SetAdminPasscodeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("initial_set", false));

        // A new InitialActivity is built after the state changes, so the redirect reads LINKING.
        core.setRegistrationState(DeviceRegistrationState.LINKING);
        activity = Robolectric.buildActivity(InitialActivity.class).create().get();
        activity.redirectToInitialSetup();
        assertEquals(LinkDevToParentAccActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** The device registers and shows the server's linking code; the parent links it and setup asks for device administrator. */
    @Test
    public void linkingShowsTheServersCodeAndTheLinkLeadsToDeviceAdmin() throws Exception {
        core.setRegistrationState(DeviceRegistrationState.NEW);
        LinkDevToParentAccActivity activity = Robolectric.buildActivity(LinkDevToParentAccActivity.class).setup().get();
        activity.findViewById(R.id.refresh_code_button).performClick();
        TextView code = activity.findViewById(R.id.linking_code_tv);
        for (int i = 0; i < 100 && code.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        assertEquals(standIn.server().linkingToken(uid), code.getText().toString());
        // Registering moved the state from NEW to LINKING.
        assertEquals(DeviceRegistrationState.LINKING, core.getRegistrationState());

        standIn.parentWhoLinks(code.getText().toString());
        // No push is sent in this test. The background service is created, and waitFor then idles
        // the looper until the core reaches ADMIN_MODE_PROMPT or 20 s pass.
        Robolectric.buildService(TargetAppBackgroundService.class).create();
        StandInRule.waitFor(() -> core.getRegistrationState() == DeviceRegistrationState.ADMIN_MODE_PROMPT);

        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).create().get();
        initial.redirectToInitialSetup();
        // ADMIN_MODE_PROMPT sends setup on to the device administrator screen.
        assertEquals(DeviceAdminModeActivity.class.getName(), next(initial).getComponent().getClassName());
    }

    /** Linked again after an unlink from admin mode, the link screen shows the new code and the kid core runs again. */
    @Test
    public void linkedAgainAfterAnUnlinkTheNewCodeShowsAndTheCoreRuns() throws Exception {
        // link() goes from the launcher route to ADMIN_MODE_PROMPT and returns the code it showed.
        String oldCode = link();
        String uid = ((CoreContextImpl) core.getAppState()).getLabel();
        Robolectric.buildActivity(AdminModeActivity.class).setup().get().onUnlinkConfirmed();
        StandInRule.waitFor(() -> standIn.server().linkingToken(uid) == null);

        // The relink must show a code different from the first.
        assertNotEquals(oldCode, link());
        CoreContextImpl state = (CoreContextImpl) CoreHolder.instance.getCore().getAppState();
        // link() clears the started services just before the push, so the service found here was
        // started by the relink's push.
        assertEquals(TargetAppBackgroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The update task is run while the state is disabled, and the state is then enabled again.
        // The wait passes once the repository holds no delayed tasks.
        state.setEnabled(false);
        state.getTaskExecutor().run(new UpdateDeviceInformationTask(state, new RegistrationUpdateRequest.UpdateInfo()));
        state.setEnabled(true);
        StandInRule.waitFor(() -> state.getApplicationRepository().getDelayedTasks().isEmpty());
    }

    /** From the launcher's route to the link screen, which shows the server's code; the link push moves setup on. Returns the code. */
    private String link() {
        // redirectToInitialSetup is called directly, and its started intent opens the link screen.
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).create().get();
        initial.redirectToInitialSetup();
        LinkDevToParentAccActivity activity = Robolectric.buildActivity(LinkDevToParentAccActivity.class, next(initial)).setup().get();
        TextView code = activity.findViewById(R.id.linking_code_tv);
        // Before refresh the link screen shows no code.
        assertEquals("", code.getText().toString());
        activity.findViewById(R.id.refresh_code_button).performClick();
        StandInRule.waitFor(() -> code.getText().length() > 0);
        TargetAppCore core = CoreHolder.instance.getCore();
        assertEquals(standIn.server().linkingToken(((CoreContextImpl) core.getAppState()).getLabel()), code.getText().toString());
        // Clears the started services so the relink test sees only what the push started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Delivers the link push straight to the FCM listener with type LINKED_TO_PARENT.
        new FcmMessagingListenerService().onMessageReceived(
                new RemoteMessage.Builder("kid@fcm").addData("type", "LINKED_TO_PARENT").build());
        // The state is checked with no wait, so handling the push moves it on at once.
        assertEquals(DeviceRegistrationState.ADMIN_MODE_PROMPT, core.getRegistrationState());
        return code.getText().toString();
    }

    /** A registration the server refuses shows the server's message and leaves setup where it was. */
    @Test
    public void refusedRegistrationShowsTheServersMessage() throws Exception {
        core.setRegistrationState(DeviceRegistrationState.NEW);
        standIn.server().refuseNext("api/client/v3/registration/register", 13004);
        LinkDevToParentAccActivity activity = Robolectric.buildActivity(LinkDevToParentAccActivity.class).setup().get();
        activity.findViewById(R.id.refresh_code_button).performClick();
        // Polls up to 100 times at 100 ms until any toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("refused: api/client/v3/registration/register", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.linking_code_tv)).getText().toString());
        assertEquals(DeviceRegistrationState.NEW, core.getRegistrationState());
    }

    /** A linked Xiaomi device is routed to the autostart guide once; finishing it opens the reports. */
    @Test
    public void xiaomiGuideShowsOnceAndFinishesIntoReports() {
        // ShadowBuild sets the manufacturer the app reads. With setup linked, the launcher route
        // goes to that manufacturer's guide instead of the reports.
        ShadowBuild.setManufacturer("Xiaomi");
        core.setRegistrationState(DeviceRegistrationState.LINKED);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).create().get();
        initial.redirectToInitialSetup();
        Intent intent = next(initial);
        assertEquals(XiaomiGuideFragmentActivity.class.getName(), intent.getComponent().getClassName());

        XiaomiGuideFragmentActivity guide = Robolectric.buildActivity(XiaomiGuideFragmentActivity.class, intent).setup().get();
        // The first page's move button opens the app's details settings.
        button(guide.getViewPager(), R.id.move_btn, R.string.enable_display_popup_window).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(guide).getAction());
        // Next on the first page moves the pager to page 1.
        button(guide.getViewPager(), R.id.next_btn, R.string.next).performClick();
        assertEquals(1, guide.getViewPager().getCurrentItem());
        // On the last page the next button reads finish_setup, and it starts the reports and
        // finishes the guide.
        button(guide.getViewPager(), R.id.next_btn, R.string.finish_setup).performClick();
        assertEquals(ReportSummaryActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second launch goes straight to the reports, so the guide is shown only once.
        initial = Robolectric.buildActivity(InitialActivity.class).create().get();
        initial.redirectToInitialSetup();
        assertEquals(ReportSummaryActivity.class.getName(), next(initial).getComponent().getClassName());
    }

    /**
     * Searches the pager's pages for a TextView with that id whose text equals the string
     * resource, because pages share ids. Each page must hold a view with that id, or getText
     * throws on the null from findViewById. If none matches, it fails naming the wanted text.
     */
    private static View button(ViewGroup pager, int id, int text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView button = pager.getChildAt(i).findViewById(id);
            if (button.getText().toString().equals(pager.getContext().getString(text))) {
                return button;
            }
        }
        throw new AssertionError("no button " + pager.getContext().getString(text));
    }

    /** Device admin refused (skipped): setup goes on to the passcode step. */
    @Test
    public void deviceAdminRefusedGoesOnToThePasscode() {
        core.setRegistrationState(DeviceRegistrationState.ADMIN_MODE_PROMPT);
        DeviceAdminModeActivity activity = Robolectric.buildActivity(DeviceAdminModeActivity.class).setup().get();
        // Skip is the refusal. It moves the state to SET_ADMIN_CODE_PROMPT, and only the fact that
        // some screen starts is checked.
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT, core.getRegistrationState());
        assertTrue(next(activity) != null);
    }

    /** Usage access refused: passcode setup opens. */
    @Test
    public void usageAccessRefusedOpensPasscodeSetup() {
        core.setRegistrationState(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT);
        PermitUsageAccessActivity activity = Robolectric.buildActivity(PermitUsageAccessActivity.class).setup().get();
        // Cancelling usage access starts passcode setup.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(SetAdminPasscodeActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** A passcode entered twice is stored; a confirmation that differs is refused. */
    @Test
    public void passcodeIsSetOnlyWhenBothEntriesMatch() {
        core.setRegistrationState(DeviceRegistrationState.SET_ADMIN_CODE_PROMPT);
        // initial_set marks first-time setup.
        SetAdminPasscodeActivity activity = Robolectric.buildActivity(SetAdminPasscodeActivity.class,
                new Intent().putExtra("initial_set", true)).setup().get();
        // Building the screen alone already moves the state to LINKED, before any passcode is
        // entered.
        assertEquals(DeviceRegistrationState.LINKED, core.getRegistrationState());
        // A first entry and then a differing second entry: the mismatch toast shows and no
        // passcode is stored.
        enter(activity, "1234");
        enter(activity, "4321");
        assertEquals(activity.getString(R.string.msg_new_passwords_dont_match), ShadowToast.getTextOfLatestToast());
        assertTrue(core.isPasscodeEmpty());

        // Entering 1234 again, as the confirmation of the first entry still held, stores it.
        enter(activity, "1234");
        assertFalse(core.isPasscodeEmpty());
        // Only the stored code passes the check; 4321 does not.
        assertTrue(core.checkPasscode("1234"));
        assertFalse(core.checkPasscode("4321"));
        assertEquals(InitialActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Calls the pin view's b(), then writes one character into each child TextView in order. It
     * then presses next and idles the looper so toasts and started activities can be read.
     */
    private static void enter(Activity activity, String code) {
        com.dpizarro.pinview.library.PinView pinView = activity.findViewById(R.id.protection_code_pv);
        pinView.b();
        for (int i = 0; i < code.length(); i++) {
            ((TextView) pinView.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        activity.findViewById(R.id.next_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
