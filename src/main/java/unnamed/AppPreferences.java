/*
 * Gives subclasses typed read and write access to five SharedPreferences stores: the default store
 * and four stores opened by name in the provider classes. Each store, and one Editor for it, is
 * created lazily on first use through the Kotlin lazy delegates in the fields. The editor
 * providers call the store getters, so asking for an editor also opens its store. Writes go
 * through the put and remove helpers, which apply each change at once. The key builders turn an
 * optional package ID into a per-package key or a key ending in "all".
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Lint flags edit() calls that are not followed by commit or apply. Here the editors are created
 * inside the lazy providers, and each write helper applies its own change separately, so the
 * warning does not fit this pattern.
 */
@SuppressLint("CommitPrefEdits")
public abstract class AppPreferences {

    /**
     * Each pair of delegates holds one store and its editor. LazyKt.lazy with no mode argument is
     * synchronized, so a provider runs at most once per AppPreferences instance and later reads
     * return the cached object.
     */
    private final Lazy defaultPrefs$delegate = LazyKt.lazy((Function0) DefaultPrefsProvider.INSTANCE);
    /**
     * The editor providers are inner classes rather than singletons because they need this
     * instance to reach its store getter. The Editor they build is then reused for every write to
     * that store.
     */
    private final Lazy defaultPrefsEditor$delegate = LazyKt.lazy((Function0) new DefaultPrefsEditorProvider());
    private final Lazy autoCompleteEmailsPrefs$delegate = LazyKt.lazy((Function0) AutoCompleteEmailsPrefsProvider.INSTANCE);
    private final Lazy autoCompleteEmailsPrefsEditor$delegate = LazyKt.lazy((Function0) new AutoCompleteEmailsPrefsEditorProvider());
    private final Lazy emailRegistrationNotifierPrefs$delegate = LazyKt.lazy((Function0) EmailRegistrationNotifierPrefsProvider.INSTANCE);
    private final Lazy emailRegistrationNotifierPrefsEditor$delegate = LazyKt.lazy((Function0) new EmailRegistrationNotifierPrefsEditorProvider());
    private final Lazy appRaterPrefs$delegate = LazyKt.lazy((Function0) AppRaterPrefsProvider.INSTANCE);
    private final Lazy appRaterPrefsEditor$delegate = LazyKt.lazy((Function0) new AppRaterPrefsEditorProvider());
    private final Lazy inAppPurchasesPrefs$delegate = LazyKt.lazy((Function0) InAppPurchasesPrefsProvider.INSTANCE);
    private final Lazy inAppPurchasesPrefsEditor$delegate = LazyKt.lazy((Function0) new InAppPurchasesPrefsEditorProvider());


    /**
     * A null value or key makes the Intrinsics check throw before anything is written. Otherwise
     * putValue picks the setter from the value's runtime type.
     */
    protected final void putDefaultPref(Object value, String key) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(key, "key");
        putValue(getDefaultPrefsEditor(), value, key);
    }


    /**
     * Replaces a string set in two steps, each with its own apply. First the fixed key
     * "pref_key_auto_complete_emails" is removed, then the set is stored under the caller's key.
     * When key is that same constant, the old set is dropped before the new one is written. With
     * any other key, the constant's entry is still cleared.
     */
    protected final void putAutoCompleteEmails(Set<String> value, String key) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(key, "key");
        getAutoCompleteEmailsPrefsEditor().remove("pref_key_auto_complete_emails").apply();
        getAutoCompleteEmailsPrefsEditor().putStringSet(key, value).apply();
    }


    protected final void putEmailRegistrationNotifierPref(Object value, String key) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(key, "key");
        putValue(getEmailRegistrationNotifierPrefsEditor(), value, key);
    }


    protected final void putAppRaterPref(Object value, String key) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(key, "key");
        putValue(getAppRaterPrefsEditor(), value, key);
    }


    protected final void putInAppPurchasesPref(Object value, String key) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(key, "key");
        putValue(getInAppPurchasesPrefsEditor(), value, key);
    }


    // Stores the value with the setter matching its type; values of other types are ignored.
    private final void putValue(SharedPreferences.Editor $receiver, Object value, String key) {
        // String is tested first, and each boxed number then matches exactly one branch. So
        // Integer 5 goes to putInt and Long 5L goes to putLong, while Double 5.0 or a Short
        // matches no branch.
        if (value instanceof String) {
            // apply() updates the in-memory store at once and writes to disk in the background, so
            // callers never block on file I/O here.
            $receiver.putString(key, (String) value).apply();
        } else if (value instanceof Boolean) {
            $receiver.putBoolean(key, ((Boolean) value).booleanValue()).apply();
        } else if (value instanceof Integer) {
            $receiver.putInt(key, ((Number) value).intValue()).apply();
        } else if (value instanceof Long) {
            $receiver.putLong(key, ((Number) value).longValue()).apply();
        } else if (value instanceof Float) {
            $receiver.putFloat(key, ((Number) value).floatValue()).apply();
        }
    }


    /**
     * Only the default store and the in-app purchases store have a remove helper. Subclasses can
     * clear keys in the other stores through their editor getters.
     */
    protected final void removeDefaultPref(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        getDefaultPrefsEditor().remove(key).apply();
    }


    protected final void removeInAppPurchasesPref(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        getInAppPurchasesPrefsEditor().remove(key).apply();
    }


    /**
     * Builds a key for one package: packageID 42 gives "dinner_time_42" and null gives
     * "dinner_time_all". The two message keys below follow the same scheme with their own
     * prefixes.
     */
    protected final String getDinnerTimeKey(Long packageID) {
        return "dinner_time_" + toIdString(packageID);
    }


    protected final String getDinnerTimeMessageKey(Long packageID) {
        return "dinner_time_message_" + toIdString(packageID);
    }


    protected final String getTakeABreakMessageKey(Long packageID) {
        return "take_a_break_message_" + toIdString(packageID);
    }


    /**
     * Maps a present ID to its decimal text and a null ID to "all". This gives every key builder
     * the same fallback when no package is given.
     */
    private final String toIdString(Long param) {
        if (param != null) {
            String idString = String.valueOf(param.longValue());
            if (idString != null) {
                return idString;
            }
        }
        return "all";
    }


    /**
     * Builds the default store's editor the first time getDefaultPrefsEditor is called. Calling
     * getDefaultPrefs here also runs the store's own lazy delegate if it has not run yet.
     */
    private final class DefaultPrefsEditorProvider extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            return createDefaultEditor();
        }

        public final SharedPreferences.Editor createDefaultEditor() {
            return AppPreferences.this.getDefaultPrefs().edit();
        }

        /**
         * super(0) declares a lambda with zero parameters, which matches Function0.invoke().
         */
        DefaultPrefsEditorProvider() {
            super(0);
        }
    }


    /**
     * Same pattern as the default editor provider, applied to the autocomplete emails store.
     */
    private final class AutoCompleteEmailsPrefsEditorProvider extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            return createAutoCompleteEmailsEditor();
        }

        public final SharedPreferences.Editor createAutoCompleteEmailsEditor() {
            return AppPreferences.this.getAutoCompleteEmailsPrefs().edit();
        }

        AutoCompleteEmailsPrefsEditorProvider() {
            super(0);
        }
    }


    private final class EmailRegistrationNotifierPrefsEditorProvider extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            return createEmailRegistrationNotifierEditor();
        }

        public final SharedPreferences.Editor createEmailRegistrationNotifierEditor() {
            return AppPreferences.this.getEmailRegistrationNotifierPrefs().edit();
        }

        EmailRegistrationNotifierPrefsEditorProvider() {
            super(0);
        }
    }


    private final class AppRaterPrefsEditorProvider extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            return createAppRaterEditor();
        }

        public final SharedPreferences.Editor createAppRaterEditor() {
            return AppPreferences.this.getAppRaterPrefs().edit();
        }

        AppRaterPrefsEditorProvider() {
            super(0);
        }
    }


    private final class InAppPurchasesPrefsEditorProvider extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            return createInAppPurchasesEditor();
        }

        public final SharedPreferences.Editor createInAppPurchasesEditor() {
            return AppPreferences.this.getInAppPurchasesPrefs().edit();
        }

        InAppPurchasesPrefsEditorProvider() {
            super(0);
        }
    }


    /**
     * Holds no members. The public constructor takes the Kotlin default-constructor marker and
     * delegates to the private one.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


    /**
     * Holds property metadata for the ten lazy delegates. The order is store then editor for
     * default, autocomplete emails, email registration notifier, app rater and in-app purchases.
     * Each getter below reads the entry at its own fixed index, so reordering this array would
     * pair names with the wrong getters.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "defaultPrefs", "getDefaultPrefs()Landroid/content/SharedPreferences;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "defaultPrefsEditor", "getDefaultPrefsEditor()Landroid/content/SharedPreferences$Editor;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "autoCompleteEmailsPrefs", "getAutoCompleteEmailsPrefs()Landroid/content/SharedPreferences;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "autoCompleteEmailsPrefsEditor", "getAutoCompleteEmailsPrefsEditor()Landroid/content/SharedPreferences$Editor;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "emailRegistrationNotifierPrefs", "getEmailRegistrationNotifierPrefs()Landroid/content/SharedPreferences;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "emailRegistrationNotifierPrefsEditor", "getEmailRegistrationNotifierPrefsEditor()Landroid/content/SharedPreferences$Editor;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "appRaterPrefs", "getAppRaterPrefs()Landroid/content/SharedPreferences;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "appRaterPrefsEditor", "getAppRaterPrefsEditor()Landroid/content/SharedPreferences$Editor;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "inAppPurchasesPrefs", "getInAppPurchasesPrefs()Landroid/content/SharedPreferences;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "inAppPurchasesPrefsEditor", "getInAppPurchasesPrefsEditor()Landroid/content/SharedPreferences$Editor;"))};

    /**
     * Returns the cached store, creating it through DefaultPrefsProvider on the first call. The
     * other store getters work the same way, each with its own delegate and index.
     */
    protected final SharedPreferences getDefaultPrefs() {
        Lazy lazy = this.defaultPrefs$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (SharedPreferences) lazy.getValue();
    }

    /**
     * Returns the single shared Editor. Changes a subclass stages on it without calling apply are
     * committed by the next helper that applies on the same editor.
     */
    protected final SharedPreferences.Editor getDefaultPrefsEditor() {
        Lazy lazy = this.defaultPrefsEditor$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (SharedPreferences.Editor) lazy.getValue();
    }

    protected final SharedPreferences getAutoCompleteEmailsPrefs() {
        Lazy lazy = this.autoCompleteEmailsPrefs$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (SharedPreferences) lazy.getValue();
    }

    protected final SharedPreferences.Editor getAutoCompleteEmailsPrefsEditor() {
        Lazy lazy = this.autoCompleteEmailsPrefsEditor$delegate;
        KProperty kProperty = $$delegatedProperties[3];
        return (SharedPreferences.Editor) lazy.getValue();
    }

    protected final SharedPreferences getEmailRegistrationNotifierPrefs() {
        Lazy lazy = this.emailRegistrationNotifierPrefs$delegate;
        KProperty kProperty = $$delegatedProperties[4];
        return (SharedPreferences) lazy.getValue();
    }

    protected final SharedPreferences.Editor getEmailRegistrationNotifierPrefsEditor() {
        Lazy lazy = this.emailRegistrationNotifierPrefsEditor$delegate;
        KProperty kProperty = $$delegatedProperties[5];
        return (SharedPreferences.Editor) lazy.getValue();
    }

    protected final SharedPreferences getAppRaterPrefs() {
        Lazy lazy = this.appRaterPrefs$delegate;
        KProperty kProperty = $$delegatedProperties[6];
        return (SharedPreferences) lazy.getValue();
    }

    protected final SharedPreferences.Editor getAppRaterPrefsEditor() {
        Lazy lazy = this.appRaterPrefsEditor$delegate;
        KProperty kProperty = $$delegatedProperties[7];
        return (SharedPreferences.Editor) lazy.getValue();
    }

    protected final SharedPreferences getInAppPurchasesPrefs() {
        Lazy lazy = this.inAppPurchasesPrefs$delegate;
        KProperty kProperty = $$delegatedProperties[8];
        return (SharedPreferences) lazy.getValue();
    }

    protected final SharedPreferences.Editor getInAppPurchasesPrefsEditor() {
        Lazy lazy = this.inAppPurchasesPrefsEditor$delegate;
        KProperty kProperty = $$delegatedProperties[9];
        return (SharedPreferences.Editor) lazy.getValue();
    }
}
