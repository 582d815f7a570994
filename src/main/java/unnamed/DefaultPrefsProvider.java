/*
 * Returns the application's default SharedPreferences through PreferenceManager. This is the lazy
 * initializer for AppPreferences' default store. The single INSTANCE is shared by every
 * AppPreferences object, while each object caches its own result.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultPrefsProvider extends Lambda implements Function0 {
    public static final DefaultPrefsProvider INSTANCE = new DefaultPrefsProvider();


    @Override
    public Object invoke() {
        return createDefaultPrefs();
    }

    public final SharedPreferences createDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(DinnerTimePlusApplication.getContext());
    }

    DefaultPrefsProvider() {
        super(0);
    }
}
