/*
 * Opens the private "apprater" SharedPreferences file from the application context. Its shared
 * INSTANCE is the lazy initializer for the app rater store in AppPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppRaterPrefsProvider extends Lambda implements Function0 {
    public static final AppRaterPrefsProvider INSTANCE = new AppRaterPrefsProvider();


    @Override
    public Object invoke() {
        return createAppRaterPrefs();
    }

    public final SharedPreferences createAppRaterPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return DinnerTimePlusApplication.getContext().getSharedPreferences("apprater", 0);
    }

    AppRaterPrefsProvider() {
        super(0);
    }
}
