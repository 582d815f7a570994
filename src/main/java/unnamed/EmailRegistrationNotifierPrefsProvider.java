/*
 * Opens the private "email_reg_notifier" SharedPreferences file from the application context. Its
 * singleton INSTANCE is the lazy initializer for the email registration notifier store in
 * AppPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmailRegistrationNotifierPrefsProvider extends Lambda implements Function0 {
    public static final EmailRegistrationNotifierPrefsProvider INSTANCE = new EmailRegistrationNotifierPrefsProvider();


    @Override
    public Object invoke() {
        return createEmailRegistrationNotifierPrefs();
    }

    public final SharedPreferences createEmailRegistrationNotifierPrefs() {
        return DinnerTimePlusApplication.getContext().getSharedPreferences("email_reg_notifier", 0);
    }

    EmailRegistrationNotifierPrefsProvider() {
        super(0);
    }
}
