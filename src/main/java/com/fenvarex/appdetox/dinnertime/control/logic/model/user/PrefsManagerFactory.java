/*
 * Zero-argument function object that returns a new AppPreferences2 on each invoke; its shared
 * INSTANCE is handed to a lazy delegate, so that delegate builds the preferences object once.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.user;

import unnamed.AppPreferences2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class PrefsManagerFactory extends Lambda<AppPreferences2> implements Function0<AppPreferences2> {

    public static final PrefsManagerFactory INSTANCE = new PrefsManagerFactory();

    PrefsManagerFactory() {
        // Lambda's constructor takes the function arity, and zero matches Function0.
        super(0);
    }

    @Override
    public final AppPreferences2 invoke() {
       return new AppPreferences2();
    }
}
