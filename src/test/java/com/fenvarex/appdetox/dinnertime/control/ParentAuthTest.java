/*
 * Walks a parent through BaseParentEntryActivity under Robolectric, against the server that
 * StandInRule runs. Verification and SMS codes are read back from that server rather than from
 * mail or a phone. Server replies arrive while the test waits, so await keeps draining the main
 * looper until a condition holds, and top() reads which fragment the entry screen shows. Most
 * tests go from start() through sign-up or phone login to endsOnMainScreen, which builds
 * MainActivity from the intent it was sent. A few steps post to the server directly, to set up an
 * account made on another phone or to check an email login.
 */
package com.fenvarex.appdetox.dinnertime.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppModelEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManager;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.auth.base.entry.BaseParentEntryActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.main.MainActivity;
import com.fenvarex.appdetox.dinnertime.control.ui.v2.settings.root.SettingsRootActivity;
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
import unnamed.AppPreferences2;
import unnamed.ConfirmPhoneNumberDialogFragment;
import unnamed.CountryChooserFragment;
import unnamed.ForgotPasswordFragment;
import unnamed.LoginByEmailFragment;
import unnamed.LoginFragment;
import unnamed.PhoneNumberDialogFragment;
import unnamed.ResendVerificationDialog;
import unnamed.SignUpFragment;
import unnamed.VerificationCodeDialog;
import unnamed.VerifyEmailDialog;

/** Parent entry: signing up and in by email and by phone against the stand-in server, and the token header. */
@RunWith(RobolectricTestRunner.class)
public class ParentAuthTest {
    /**
     * The rule's server() is queried for the codes it issued, and call() sends raw requests to it.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * The entry screen under test. start() sets it, and
     * phoneAccountAddsEmailCredentialsFromSettings replaces it with the entry opened from
     * settings, so top(), type() and click() work on the latest one.
     */
    private BaseParentEntryActivity activity;

    /**
     * Builds the entry screen through setup(), so it is created, started and resumed before a test
     * touches its views.
     */
    private BaseParentEntryActivity start() {
        new AppPreferences2().setPrivacyPolicyConfirmed(true); // as the app's start asked
        activity = Robolectric.buildActivity(BaseParentEntryActivity.class, BaseParentEntryActivity.companion.createIntent(false))
                .setup().get();
        return activity;
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms, so a condition gets
     * about 10 s (200 × 50 ms) to become true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs work posted during the final sleep, and the assertion fails the test
        // if the condition is still false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the last fragment in the manager's list as the one on top. It is null when none is
     * attached, so instanceof checks on it simply fail while polling.
     */
    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Sets the text directly, without key events; text watchers on the field still see the change.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions, before the next step
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signUp(String email, String password) throws InterruptedException {
        // The sign-up button must bring up SignUpFragment before its fields exist to type into.
        click(R.id.btn_user_entry_sign_up);
        assertTrue(top() instanceof SignUpFragment);
        type(R.id.autocomplete_tv_sign_up_email, email);
        type(R.id.et_sign_up_password, password);
        click(R.id.btn_sign_up);
        // VerifyEmailDialog on top is taken as the sign that the server accepted the registration.
        await(() -> top() instanceof VerifyEmailDialog);
    }

    private void openEmailLogin() {
        // Called after signUp while the entry screen is still open. The email login is reached
        // through the navigator's openFamilyPackUpgrade, and the assertion confirms it lands on
        // LoginByEmailFragment.
        ControlAppModelEntry.INSTANCE.getAuthDataManager().clearInputtedAuthData();
        ((unnamed.ParentEntryNavigator) activity.getScreenConfig()).openFamilyPackUpgrade();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginByEmailFragment);
    }

    private void logIn(String email, String password) {
        type(R.id.autocomplete_tv_login_email, email);
        type(R.id.et_login_password, password);
        // Only submits; each caller waits for its own outcome, either a started MainActivity or
        // the fragment left on top.
        click(R.id.btn_login);
    }

    private AlertDialog dialog(Class<?> type) {
        // Dialog fragments are looked up with their class's canonical name as tag; the assertion
        // message names the class when one is missing.
        androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(type.getCanonicalName());
        assertNotNull(type.getSimpleName(), fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /** The app opens the main screen, and it shows. */
    private void endsOnMainScreen() throws InterruptedException {
        // peek leaves the intent in the queue, so the next line can take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The add-kid wrapper turning visible is the sign that the main screen finished loading
        // for the logged-in account.
        await(() -> main.findViewById(R.id.add_kid_wrapper).getVisibility() == View.VISIBLE);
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
        // The server keeps a verification code per address, so a code existing proves the sign-up
        // request reached it.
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
        // No code for the malformed address shows the form stopped before any request.
        assertNull(standIn.server().emailVerificationCode("not-an-email"));
    }

    @Test
    public void verifiedAccountLogsInToTheMainScreen() throws Exception {
        start();
        signUp("ben@example.com", "secret2");
        // verifyEmail returns whether the code was accepted;
        // unverifiedLoginOffersResendOfVerificationMail covers the login of an account left
        // unverified.
        assertTrue(standIn.server().verifyEmail(standIn.server().emailVerificationCode("ben@example.com")));
        openEmailLogin();
        logIn("ben@example.com", "secret2");
        // the main screen lists the devices with the access-token header the stand-in checks
        endsOnMainScreen();
    }

    /** Entry, "log in" "with number", Germany from the country list, the number, and the number again. */
    private void phoneLogin(String number) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        start();
        click(R.id.btn_user_entry_login);
        // The login button opens a dialog, and its with-number item leads to
        // PhoneNumberDialogFragment, used on the next line.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_login_w_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the country code field brings up CountryChooserFragment.
        dialog(PhoneNumberDialogFragment.class).findViewById(R.id.et_country_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof CountryChooserFragment);
        android.widget.ListView countries = activity.findViewById(R.id.countries_list);
        // A linear search for the first row whose text starts with Germany; its position is then
        // passed both as position and as id in the click.
        int germany = 0;
        while (!countries.getItemAtPosition(germany).toString().startsWith("Germany")) {
            germany++;
        }
        countries.performItemClick(null, germany, germany);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog phone = dialog(PhoneNumberDialogFragment.class);
        ((TextView) phone.findViewById(R.id.autocomplete_tv_login_phone_num)).setText(number);
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog takes the same number a second time before the flow goes on.
        AlertDialog confirm = dialog(ConfirmPhoneNumberDialogFragment.class);
        ((TextView) confirm.findViewById(R.id.et_confirm_phone_number)).setText(number);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private AlertDialog codeDialog() throws InterruptedException {
        // The code dialog appears only after a server reply, so it is awaited by tag rather than
        // fetched at once.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(VerificationCodeDialog.class.getCanonicalName()) != null);
        return dialog(VerificationCodeDialog.class);
    }

    /** The SMS code the stand-in sent for this number, into the code dialog. */
    private void enterSmsCode(String number) throws InterruptedException {
        AlertDialog code = codeDialog();
        ((TextView) code.findViewById(R.id.et_verification_code)).setText(standIn.server().smsCode(number));
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void phoneLoginWithCountryAndSmsCodeOpensMainScreen() throws Exception {
        // The number is typed without its country code. With Germany chosen, the server sees
        // +49301234567, which is the calling code 49 followed by the digits without the space, so
        // that is the key enterSmsCode reads.
        phoneLogin("30 1234567");
        // a number new to the server: it sends an SMS code, which the code dialog takes
        enterSmsCode("+49301234567");
        endsOnMainScreen();
    }

    @Test
    public void phoneAccountOfAnotherPhoneIsRecoveredWithResetCode() throws Exception {
        // the account was made on another phone
        post("api/auth/v4/phone/login", "{\"phoneNumber\":\"+49307654321\",\"deviceUid\":\"other-phone\"}");
        // The login request above, from the device uid other-phone, made the server send an SMS
        // code. This request uses that code to set the same uid on the account, so the number
        // belongs to a different device than the test's.
        post("api/auth/v4/phone/change-uid", "{\"token\":\"" + standIn.server().smsCode("+49307654321") + "\",\"newPhoneUid\":\"other-phone\"}");
        phoneLogin("30 7654321");
        AlertDialog code = codeDialog();
        // Confirming with the field empty is expected to set an error on the reset-code layout;
        // enterSmsCode then fetches the code dialog again.
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(((TextInputLayout) code.findViewById(R.id.til_reset_phone_uid_code)).getError()); // no code typed
        enterSmsCode("+49307654321");
        endsOnMainScreen();
    }

    @Test
    public void phoneAccountAddsEmailCredentialsFromSettings() throws Exception {
        phoneLogin("30 5550000");
        enterSmsCode("+49305550000");
        // Settings are opened only once the auth data manager reports a login, so they belong to
        // the phone account.
        await(ControlAppModelEntry.INSTANCE.getAuthDataManager()::isLoggedIn);
        SettingsRootActivity settings = Robolectric.buildActivity(SettingsRootActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings rows are a PreferenceFragmentCompat in the activity's fragment container,
        // so a row is found by its key string.
        androidx.preference.PreferenceFragmentCompat rows = (androidx.preference.PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_fragment_container);
        rows.findPreference(settings.getString(R.string.key_reg_with_email)).performClick();
        Intent entry = shadowOf(settings).getNextStartedActivity();
        // Settings starts the entry screen with this extra set, and an entry built from that
        // intent opens straight on SignUpFragment.
        assertTrue(entry.getBooleanExtra("opened_for_add_email_creds", false));
        activity = Robolectric.buildActivity(BaseParentEntryActivity.class, entry).setup().get();
        assertTrue(top() instanceof SignUpFragment);
        type(R.id.autocomplete_tv_sign_up_email, "gina@example.com");
        type(R.id.et_sign_up_password, "secret7");
        click(R.id.btn_sign_up);
        await(() -> standIn.server().emailVerificationCode("gina@example.com") != null);
        // the phone account itself now signs in by email too
        standIn.server().verifyEmail(standIn.server().emailVerificationCode("gina@example.com"));
        // A direct email login answers with the user id. Matching the id saved for the phone login
        // shows the email was added to the same account rather than to a new one.
        assertTrue(post("api/auth/v4/email/login", "{\"email\":\"gina@example.com\",\"password\":\"secret7\"}")
                .contains("\"userId\":" + new com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl().getSavedUserId() + ","));
    }

    /**
     * Sends a raw POST with no header, as used for calls made without an access token.
     */
    private String post(String path, String json) {
        return standIn.call("POST", path, null, null, json);
    }

    @Test
    public void wrongPasswordStaysOnLoginScreen() throws Exception {
        start();
        signUp("cleo@example.com", "secret3");
        standIn.server().verifyEmail(standIn.server().emailVerificationCode("cleo@example.com"));
        openEmailLogin();
        logIn("cleo@example.com", "wrong");
        // Both parts are polled together, logged out and still on the email login fragment; after
        // that, no activity may have been started.
        await(() -> !ControlAppModelEntry.INSTANCE.getAuthDataManager().isLoggedIn() && top() instanceof LoginByEmailFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unverifiedLoginOffersResendOfVerificationMail() throws Exception {
        start();
        signUp("dora@example.com", "secret4");
        // The first code is kept, so a changed code later proves a second mail was sent.
        String first = standIn.server().emailVerificationCode("dora@example.com");
        openEmailLogin();
        logIn("dora@example.com", "secret4");
        await(() -> top() instanceof ResendVerificationDialog);
        ((ResendVerificationDialog) top()).getDialog().findViewById(android.R.id.button1).performClick();
        // button1, clicked above, is the dialog's positive button; the wait ends once the server
        // holds a code different from the first.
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
        // Sending the link brings the screen back to LoginByEmailFragment, and that is what ends
        // the wait.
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
        // The logout request goes out with the replaced token. The test waits only for the loss of
        // login, while the failure callback keeps any error in outcome.
        ControlAppModelEntry.INSTANCE.getNetworkService().getAuthNetworkService().logoutUser(new RequestCallback<VoidResult>() {
            @Override
            public void onRequestFailure(Throwable exception) {
                outcome.set(exception);
            }
        });
        await(() -> !auth.isLoggedIn());
    }
}
