package com.fenvarex.appdetox.dinnertime.control.ui.v2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import unnamed.ActivateKidBreakDialog;
import unnamed.AppPreferences2;
import unnamed.LinkKidDialog;

/** J11, J12 (issue 10): the main screen lists the parent's kid devices; a kid device is linked by its code. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private String accessToken;

    @Before
    public void signIn() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        post("api/auth/v4/email/register", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        standIn.server().verifyEmail(standIn.server().emailVerificationCode(email));
        JsonObject session = post("api/auth/v4/email/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}")
                .getAsJsonObject("data");
        accessToken = session.get("accessToken").getAsString();
        new AuthDataManagerImpl().saveAccessToken(accessToken);
        new AuthDataManagerImpl().saveRefreshToken(session.get("refreshToken").getAsString());
        new AppPreferences2().setPrivacyPolicyConfirmed(true);
    }

    @Test
    public void noDevicesYetOffersAddKid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_kid_wrapper).getVisibility());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void linkKidDeviceWithItsCodeThenListIt() throws Exception {
        String code = kidLinkingCode();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        Dialog dialog = openLinkDialog(activity);
        ((EditText) dialog.findViewById(R.id.linking_code)).setText(code);
        ((EditText) dialog.findViewById(R.id.dev_desc_et)).setText("Tablet");
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.add_kid_wrapper).getVisibility());
        assertEquals("Tablet", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
    }

    @Test
    public void wrongLinkingCodeLinksNothing() throws Exception {
        kidLinkingCode();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        Dialog dialog = openLinkDialog(activity);
        ((EditText) dialog.findViewById(R.id.linking_code)).setText("no-such-code");
        ((EditText) dialog.findViewById(R.id.dev_desc_et)).setText("Tablet");
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        activity.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> activity.findViewById(R.id.refresh_button).isEnabled());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void dinnerTimeBreakNowSendsTheCommand() throws Exception {
        String uid = UUID.randomUUID().toString();
        post("api/client/v3/registration/register", "{\"deviceUID\":\"" + uid + "\",\"appLocalList\":[]}", null);
        post("api/control/v3/devices/link-kid-device",
                "{\"token\":\"" + standIn.server().linkingToken(uid) + "\",\"description\":\"Phone\"}", accessToken);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.dinner_time_button) != null);
        activity.findViewById(R.id.dinner_time_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ActivateKidBreakDialog.class.getCanonicalName());
        ((android.app.AlertDialog) ((DialogFragment) fragment).getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.isRemoving() || !fragment.isAdded());
        HttpsURLConnection connection = (HttpsURLConnection) new URL(standIn.server().getBaseUrl() + "api/client/v1/commands/get").openConnection();
        connection.setRequestProperty("x-fenvarex-lh-device-uid", uid);
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"takeABreak\""));
        }
    }

    private Dialog openLinkDialog(MainActivity activity) {
        activity.findViewById(R.id.add_kid_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LinkKidDialog.class.getCanonicalName());
        assertNotNull(fragment);
        return ((DialogFragment) fragment).getDialog();
    }

    private String kidLinkingCode() throws Exception {
        String uid = UUID.randomUUID().toString();
        post("api/client/v3/registration/register", "{\"deviceUID\":\"" + uid + "\",\"appLocalList\":[]}");
        return standIn.server().linkingToken(uid);
    }

    private JsonObject post(String path, String json) throws Exception {
        return post(path, json, null);
    }

    private JsonObject post(String path, String json, String token) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(standIn.server().getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("x-fenvarex-lh-access-token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(reply.toString(), 10000, reply.get("code").getAsInt());
            return reply;
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
