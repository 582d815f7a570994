/*
 * Opens the private "pref_name_in_app_purchases" SharedPreferences file from the application
 * context. Its singleton INSTANCE is the lazy initializer that AppPreferences uses for its in-app
 * purchases store.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InAppPurchasesPrefsProvider extends Lambda implements Function0 {
    public static final InAppPurchasesPrefsProvider INSTANCE = new InAppPurchasesPrefsProvider();


    @Override
    public Object invoke() {
        return createInAppPurchasesPrefs();
    }

    public final SharedPreferences createInAppPurchasesPrefs() {
        return DinnerTimePlusApplication.getContext().getSharedPreferences("pref_name_in_app_purchases", 0);
    }

    InAppPurchasesPrefsProvider() {
        super(0);
    }
}
