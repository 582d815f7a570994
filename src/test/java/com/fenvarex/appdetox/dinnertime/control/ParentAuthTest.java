package com.fenvarex.appdetox.dinnertime.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManager;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback.RequestCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;
import unnamed.ForgotPasswordFragment;
import unnamed.LoginByEmailFragment;
import unnamed.LoginFragment;
import unnamed.ResendVerificationDialog;
import unnamed.SignUpFragment;
import unnamed.VerifyEmailDialog;

/** Parent entry: signing up and in by email against the stand-in server (J03-J07), and the token header. */
@RunWith(RobolectricTestRunner.class)
public class ParentAuthTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private BaseParentEntryActivity activity;

    private BaseParentEntryActivity start() {
        activity = Robolectric.buildActivity(BaseParentEntryActivity.class, BaseParentEntryActivity.companion.createIntent(false))
                .setup().get();
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signUp(String email, String password) throws InterruptedException {
        click(R.id.btn_user_entry_sign_up);
        assertTrue(top() instanceof SignUpFragment);
        type(R.id.autocomplete_tv_sign_up_email, email);
        type(R.id.et_sign_up_password, password);
        click(R.id.btn_sign_up);
        await(() -> top() instanceof VerifyEmailDialog);
    }

    private void openEmailLogin() {
        ControlAppModelEntry.INSTANCE.getAuthDataManager().clearInputtedAuthData();
        ((unnamed.ParentEntryNavigator) activity.getScreenConfig()).openFamilyPackUpgrade();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginByEmailFragment);
    }

    private void logIn(String email, String password) {
        type(R.id.autocomplete_tv_login_email, email);
        type(R.id.et_login_password, password);
        click(R.id.btn_login);
    }

    @Test
    public void entryScreenOffersSignUpAndLogIn() {
        start();
        assertTrue(top() instanceof LoginFragment);
        assertNotNull(activity.findViewById(R.id.btn_user_entry_sign_up));
        assertNotNull(activity.findViewById(R.id.btn_user_entry_login));
    }

    @Test
    public void signUpSendsVerificationMail() throws Exception {
        start();
        signUp("anna@example.com", "secret1");
        assertNotNull(standIn.server().emailVerificationCode("anna@example.com"));
    }

    @Test
    public void signUpRejectsMalformedEmailWithoutRequest() {
        start();
        click(R.id.btn_user_entry_sign_up);
        type(R.id.autocomplete_tv_sign_up_email, "not-an-email");
        type(R.id.et_sign_up_password, "secret1");
        click(R.id.btn_sign_up);
        assertEquals(activity.getString(R.string.err_invalid_email),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.til_sign_up_email)).getError()));
        assertNull(standIn.server().emailVerificationCode("not-an-email"));
    }

    @Test
    public void verifiedAccountLogsInAndSendsItsToken() throws Exception {
        start();
        signUp("ben@example.com", "secret2");
        assertTrue(standIn.server().verifyEmail(standIn.server().emailVerificationCode("ben@example.com")));
        openEmailLogin();
        logIn("ben@example.com", "secret2");
        AuthDataManager auth = ControlAppModelEntry.INSTANCE.getAuthDataManager();
        await(auth::isLoggedIn);
        // a call with the access-token header: the stand-in accepts one header with the stored token
        AtomicReference<Object> outcome = new AtomicReference<>();
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().logoutUser(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestSuccess(VoidResult result) {
                outcome.set(result);
            }

            @Override
            public void onRequestFailure(Throwable exception) {
                outcome.set(exception);
            }
        });
        await(() -> outcome.get() != null);
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof VoidResult);
    }

    @Test
    public void wrongPasswordStaysOnLoginScreen() throws Exception {
        start();
        signUp("cleo@example.com", "secret3");
        standIn.server().verifyEmail(standIn.server().emailVerificationCode("cleo@example.com"));
        openEmailLogin();
        logIn("cleo@example.com", "wrong");
        await(() -> !ControlAppModelEntry.INSTANCE.getAuthDataManager().isLoggedIn() && top() instanceof LoginByEmailFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unverifiedLoginOffersResendOfVerificationMail() throws Exception {
        start();
        signUp("dora@example.com", "secret4");
        String first = standIn.server().emailVerificationCode("dora@example.com");
        openEmailLogin();
        logIn("dora@example.com", "secret4");
        await(() -> top() instanceof ResendVerificationDialog);
        ((ResendVerificationDialog) top()).getDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !first.equals(standIn.server().emailVerificationCode("dora@example.com")));
    }

    @Test
    public void forgottenPasswordSendsResetLinkAndGoesBack() throws Exception {
        start();
        signUp("emil@example.com", "secret5");
        openEmailLogin();
        click(R.id.tv_login_forgot_pass);
        assertTrue(top() instanceof ForgotPasswordFragment);
        type(R.id.autocomplete_tv_forgot_pass_email, "emil@example.com");
        click(R.id.btn_forgot_pass_send_link);
        await(() -> top() instanceof LoginByEmailFragment);
    }

    @Test
    public void rejectedTokenEndsTheSession() throws Exception {
        start();
        signUp("finn@example.com", "secret6");
        standIn.server().verifyEmail(standIn.server().emailVerificationCode("finn@example.com"));
        openEmailLogin();
        logIn("finn@example.com", "secret6");
        AuthDataManager auth = ControlAppModelEntry.INSTANCE.getAuthDataManager();
        await(auth::isLoggedIn);
        // a session error (11005) makes the app refresh the token; the stand-in refuses a refresh for a
        // token it never issued, so the tokens are dropped
        auth.saveAccessToken("forged");
        AtomicReference<Object> outcome = new AtomicReference<>();
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().logoutUser(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                outcome.set(exception);
            }
        });
        await(() -> !auth.isLoggedIn());
    }
}
