/*
 * Drives the launcher InitialAppModeActivity under Robolectric and follows the intents it starts.
 * Helpers either read the class name of the next started intent or build that activity from the
 * intent. This lets a test walk the chain from launcher to policy alert, back to the launcher,
 * then on to the mode selector. The last test fills the preferences first, to check the path taken
 * once setup is done.
 */
package com.fenvarex.appdetox.dinnertime.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.InitialAppModePrivacyPolicyAlertActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.initial.InitialAppModeActivity;
import com.fenvarex.appdetox.dinnertime.common.ui.v2.selector.SelectAppModeActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences2;
import unnamed.GroupType;

/** The launcher: privacy policy on first start, then the mode choice, then the stored mode. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static Activity launch() {
        return Robolectric.buildActivity(InitialAppModeActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call on the same activity
     * sees the next intent, or null.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Starts the activity that the given one asked for. */
    private static Activity startNext(Activity activity) throws ClassNotFoundException {
        // The activity is built from the very intent that was sent, so its extras and flags reach
        // the new activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> next =
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** First start as a user goes through it: accept the policy, back on the launcher. */
    private static Activity modeChoice() throws ClassNotFoundException {
        // A fresh launcher first starts the policy alert, which is built here.
        Activity alert = startNext(launch());
        alert.findViewById(R.id.btn_accept_privacy_policy_alert).performClick();
        assertTrue(alert.isFinishing());
        // Accepting started the launcher again; startNext builds it, and that second launcher's
        // own next intent is the mode selector.
        return startNext(startNext(alert));
    }

    @Test
    public void firstStartShowsThePrivacyPolicy() {
        // Robolectric gives each test a fresh application, so no preference is set and the
        // launcher takes the first-start path.
        Activity launcher = launch();
        assertEquals(InitialAppModePrivacyPolicyAlertActivity.class.getName(), nextStarted(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void acceptingThePolicyLeadsToTheModeChoice() throws ClassNotFoundException {
        assertEquals(SelectAppModeActivity.class, modeChoice().getClass());
    }

    @Test
    public void parentGoesToParentEntry() throws ClassNotFoundException {
        Activity choice = modeChoice();
        choice.findViewById(R.id.parent_mode_button).performClick();
        assertEquals(BaseParentEntryActivity.class.getName(), nextStarted(choice));
    }

    @Test
    public void kidGoesToTheKidSidesFirstScreen() throws ClassNotFoundException {
        Activity choice = modeChoice();
        choice.findViewById(R.id.kid_mode_button).performClick();
        assertEquals(InitialActivity.class.getName(), nextStarted(choice));
    }

    @Test
    public void secondStartGoesStraightToTheStoredMode() {
        // As a signed-in parent's first run leaves the store.
        AppPreferences2 prefs = new AppPreferences2();
        // Together, an accepted policy, parent mode and a token are expected to send the launcher
        // straight to MainActivity.
        prefs.setPrivacyPolicyConfirmed(true);
        prefs.setAppMode(GroupType.CONTROL);
        prefs.setAccessToken("token");
        Intent main = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking keeps only the clear-task bit, so the check holds whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
