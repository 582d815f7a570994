/*
 * Opens the private "pref_name_auto_complete_emails" SharedPreferences file from the application
 * context. Its singleton INSTANCE is the lazy initializer for the autocomplete emails store in
 * AppPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AutoCompleteEmailsPrefsProvider extends Lambda implements Function0 {
    public static final AutoCompleteEmailsPrefsProvider INSTANCE = new AutoCompleteEmailsPrefsProvider();


    @Override
    public Object invoke() {
        return createAutoCompleteEmailsPrefs();
    }

    public final SharedPreferences createAutoCompleteEmailsPrefs() {
        return DinnerTimePlusApplication.getContext().getSharedPreferences("pref_name_auto_complete_emails", 0);
    }

    AutoCompleteEmailsPrefsProvider() {
        super(0);
    }
}
