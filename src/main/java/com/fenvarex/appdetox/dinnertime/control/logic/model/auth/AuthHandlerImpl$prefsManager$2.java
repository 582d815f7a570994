/*
 * Supplies the initializer for AuthHandlerImpl's lazy prefsManager: one shared instance whose
 * invoke builds a new AppPreferences2, which the Lazy calls only once.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth;

import unnamed.AppPreferences2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AuthHandlerImpl$prefsManager$2 extends Lambda<AppPreferences2> implements Function0<AppPreferences2> {
    public static final AuthHandlerImpl$prefsManager$2 INSTANCE = new AuthHandlerImpl$prefsManager$2();

    AuthHandlerImpl$prefsManager$2() {
        super(0);
    }

    @Override
    public final AppPreferences2 invoke() {
        return new AppPreferences2();
    }
}
