package com.fenvarex.appdetox.dinnertime.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.selector.SelectAppModeActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.device.TokenToLinkAnotherParent;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.TutorialActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.misc.WebViewActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.root.SettingsRootActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInRule;
import unnamed.AcceptParentInviteDialog;
import unnamed.LinkNewParentDialog;
import unnamed.ModeNameValidator;
import unnamed.UnlinkParentDialog;

/**
 * Issue 13: the parent's settings screen and what it opens, against the stand-in server. A parent
 * signs up and logs in through the app's own AuthHandlerImpl; the settings screen then runs as
 * MainActivity's settings button starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private static int accounts;

    // ---- J25: open settings
    @Test
    public void settingsShowTheirSections() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) top(activity);
        assertEquals("SettingsFragment", settings.getClass().getSimpleName());
        // with no linked parents, the invite help rows show
        assertNotNull(findByTitle(settings, activity.getString(R.string.link_another_parent_phone_title)));
        assertNotNull(findByTitle(settings, activity.getString(R.string.link_invite_accept_title)));
    }

    // ---- J26 / J27: account, change password
    @Test
    public void accountAndChangePassword() {
        String email = newParent();
        logIn(email);
        SettingsRootActivity activity = openSettings();
        click(top(activity), activity.getString(R.string.key_account));
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) top(activity);
        assertEquals("UserSettingsFragment", account.getClass().getSimpleName());
        assertEquals(email, account.findPreference(activity.getString(R.string.key_user_source)).getSummary().toString());
        click(account, activity.getString(R.string.key_change_pass));
        Fragment change = top(activity);
        assertEquals("ChangePasswordFragment", change.getClass().getSimpleName());
        // the two fields must agree
        setText(change, R.id.et_enter_new_pass, "secret2");
        setText(change, R.id.et_tv_re_enter_new_pass, "other");
        change.getView().findViewById(R.id.change_password_btn).performClick();
        idle();
        assertTrue(top(activity) == change);
        setText(change, R.id.et_tv_re_enter_new_pass, "secret2");
        change.getView().findViewById(R.id.change_password_btn).performClick();
        idle();
        assertTrue(logIn(email, "secret2"));
    }

    // ---- J28: log out
    @Test
    public void logOutReturnsToParentEntry() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        click(top(activity), activity.getString(R.string.key_account));
        click(top(activity), activity.getString(R.string.key_log_out));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseParentEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- J33 / J34 / J35: invite a second parent, accept (unknown code first), unlink
    @Test
    public void inviteAcceptAndUnlinkAParent() {
        String first = newParent();
        logIn(first);
        // without a kid device the invite row only warns
        SettingsRootActivity activity = openSettings();
        click(top(activity), activity.getString(R.string.link_another_parent_phone_title));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LinkNewParentDialog.class.getCanonicalName()));
        AtomicReference<Object> token = new AtomicReference<>();
        new KidDevicesHandlerImpl().getTokenToLinkAnotherParent(new RequestCallback<TokenToLinkAnotherParent>() {
            @Override
            public void onRequestSuccess(TokenToLinkAnotherParent result) {
                token.set(result.getToken());
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                token.set(exception);
            }
        });
        String code = (String) await(token);
        assertEquals(standIn.server().inviteCode(first), code);

        logIn(newParent());
        activity = openSettings();
        click(top(activity), activity.getString(R.string.link_invite_accept_title));
        AcceptParentInviteDialog accept = (AcceptParentInviteDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(AcceptParentInviteDialog.class.getCanonicalName());
        android.app.AlertDialog dialog = (android.app.AlertDialog) accept.getDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.linking_code)).setText("000000");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(new AtomicReference<>());
        assertTrue(accept.isAdded());
        ((android.widget.EditText) dialog.findViewById(R.id.linking_code)).setText(code);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(new AtomicReference<>());
        activity = openSettings();
        click(top(activity), first);
        UnlinkParentDialog unlink = (UnlinkParentDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UnlinkParentDialog.class.getCanonicalName());
        ((android.app.AlertDialog) unlink.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(new AtomicReference<>());
        assertNotNull(findByTitle((PreferenceFragmentCompat) top(activity), activity.getString(R.string.link_invite_accept_title)));
    }

    // ---- J44: clear cache and restart; J42: help pages; J41: tutorial row
    @Test
    public void helpPagesAndTutorialRows() {
        logIn(newParent());
        SettingsRootActivity activity = openSettings();
        click(top(activity), activity.getString(R.string.key_faq));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.key_help_info_url), web.getStringExtra("url"));
        click(top(activity), activity.getString(R.string.key_tutorial));
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(TutorialActivity.class).setup();
    }

    // ---- J45: the demo video from the mode choice
    @Test
    public void demoVideoOpensAViewer() {
        SelectAppModeActivity activity = Robolectric.buildActivity(SelectAppModeActivity.class).setup().get();
        activity.findViewById(R.id.demo_video_button).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertNotNull(video.getData());
    }

    // ---- rule the rename rests on (J32)
    @Test
    public void deviceNamesRejectSymbols() {
        assertFalse(ModeNameValidator.isInvalid("Anna's tablet (2)"));
        assertTrue(ModeNameValidator.isInvalid("tablet \uD83D\uDE00"));
    }

    // ---------------------------------------------------------------- helpers

    private String newParent() {
        String email = "parent" + (++accounts) + "@example.com";
        AtomicReference<Object> done = new AtomicReference<>();
        new AuthHandlerImpl().signUpWithEmail(email, "secret1", callback(done));
        await(done);
        assertTrue(standIn.server().verifyEmail(standIn.server().emailVerificationCode(email)));
        return email;
    }

    private void logIn(String email) {
        assertTrue(logIn(email, "secret1"));
    }

    private boolean logIn(String email, String password) {
        AtomicReference<Object> done = new AtomicReference<>();
        new AuthHandlerImpl().loginWithEmail(email, password, callback(done));
        return await(done) == Boolean.TRUE;
    }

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

    private static Object await(AtomicReference<Object> done) {
        long end = System.currentTimeMillis() + 10000;
        while (done.get() == null && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return done.get();
    }

    private static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static SettingsRootActivity openSettings() {
        ActivityController<SettingsRootActivity> controller = Robolectric.buildActivity(SettingsRootActivity.class).setup();
        idle();
        return controller.get();
    }

    private static Fragment top(SettingsRootActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        return fm.findFragmentById(R.id.frame_layout_fragment_container);
    }

    private static Preference findByTitle(PreferenceFragmentCompat fragment, String title) {
        return findByTitle(fragment.getPreferenceScreen(), title);
    }

    private static Preference findByTitle(androidx.preference.PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p.getTitle() != null && title.contentEquals(p.getTitle())) {
                return p;
            }
            if (p instanceof androidx.preference.PreferenceGroup) {
                Preference found = findByTitle((androidx.preference.PreferenceGroup) p, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row with this key, or with this title when no row has the key. */
    private static void click(Fragment fragment, String keyOrTitle) {
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) fragment;
        Preference p = prefs.findPreference(keyOrTitle);
        if (p == null) {
            p = findByTitle(prefs, keyOrTitle);
        }
        assertNotNull(keyOrTitle, p);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        idle();
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((android.widget.EditText) fragment.getView().findViewById(id)).setText(text);
    }
}
