/*
 * Typed getters and setters over several SharedPreferences groups that the AppPreferences base
 * supplies: default, auto-complete emails, email registration notifier, app rater and in-app
 * purchases. Each getter passes a default for an absent key, so callers get null, 0, false, an
 * empty string or an enum fallback instead of an exception. Enums are stored by constant name,
 * RetryBudget as Gson JSON, and pending purchases as JSON strings in a string set. Some keys are
 * built from a timestamp, so one value can be stored per time.
 */
package unnamed;

import com.google.gson.Gson;
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.PurchasedItemParameters;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The put helpers take the value first and the key second, which is the reverse of the
 * SharedPreferences getters.
 */
public final class AppPreferences2 extends AppPreferences {

    public final void setAccessToken(String token) {
        putDefaultPref(token, "SC.accessToken");
    }

    public final String getAccessToken() {
        return getDefaultPrefs().getString("SC.accessToken", null);
    }

    public final void setRefreshToken(String token) {
        putDefaultPref(token, "SC.refreshToken");
    }

    public final String getRefreshToken() {
        return getDefaultPrefs().getString("SC.refreshToken", null);
    }

    public final void clearTokens() {
        // Putting null into a SharedPreferences editor removes the key, so both token getters then
        // return null; commit writes synchronously, unlike the apply in clearAll.
        getDefaultPrefsEditor().putString("SC.accessToken", null).putString("SC.refreshToken", null).commit();
    }

    public final void setCurrentUser(String userAsJson) {
        putDefaultPref(userAsJson, "SC.currentUser");
    }

    public final String getCurrentUser() {
        return getDefaultPrefs().getString("SC.currentUser", null);
    }

    public final void clearCurrentUser() {
        removeDefaultPref("SC.currentUser");
    }

    public final void setAuthType(String authType) {
        putDefaultPref(authType, "key_auth_type");
    }

    public final AuthInfo.AuthType getAuthType() {
        String string = getDefaultPrefs().getString("key_auth_type", null);
        if (string != null) {
            // valueOf throws IllegalArgumentException if the stored string is not the name of an
            // AuthType constant, while a missing key returns null.
            return AuthInfo.AuthType.valueOf(string);
        }
        return null;
    }

    public final void setAuthCredentials(String accountInfo) {
        putDefaultPref(accountInfo, "key_auth_c");
    }

    public final String getAuthCredentials() {
        return getDefaultPrefs().getString("key_auth_c", null);
    }

    public final void setNeedTutorial(boolean needTutorial) {
        putDefaultPref(Boolean.valueOf(needTutorial), "needTutorial");
    }

    public final boolean getNeedTutorial() {
        // The default is true, so the tutorial counts as needed until something stores false.
        return getDefaultPrefs().getBoolean("needTutorial", true);
    }

    public final void addAutoCompleteEmail(String email) {
        // The set handed out by SharedPreferences must not be modified, so a copy is stored
        Set<String> emails = new HashSet<>(getAutoCompleteEmails());
        // Adding an email that is already present leaves the set unchanged.
        emails.add(email);
        putAutoCompleteEmails(emails, "pref_key_auto_complete_emails");
    }

    public final Set<String> getAutoCompleteEmails() {
        Set<String> emails = getAutoCompleteEmailsPrefs().getStringSet("pref_key_auto_complete_emails", new HashSet<>());
        if (emails == null) {
            emails = new HashSet<>();
        }
        return emails;
    }

    public final void setSavedPhoneNumber(String phoneNumber) {
        putDefaultPref(phoneNumber, "savedPhoneNumber");
    }

    public final String getSavedPhoneNumber() {
        String string = getDefaultPrefs().getString("savedPhoneNumber", "");
        // Never returns null, so callers can use the result without a check.
        return string != null ? string : "";
    }

    public final void setDeviceUid(String deviceUid) {
        putDefaultPref(deviceUid, "core.device_uid");
    }

    public final String getDeviceUid() {
        return getDefaultPrefs().getString("core.device_uid", null);
    }

    public final void setAppMode(GroupType appMode) {
        // Stores the constant name, which getAppMode reads back.
        putDefaultPref(appMode.name(), "app_mode");
    }

    public final GroupType getAppMode() {
        // UNREGISTERED is passed as the fallback for a missing or unreadable value.
        GroupType safeValueOf = GroupType.safeValueOf(getDefaultPrefs().getString("app_mode", null), GroupType.UNREGISTERED);
        return safeValueOf;
    }

    public final void setAppVersionCode(int appVersionCode) {
        putDefaultPref(Integer.valueOf(appVersionCode), "SC.appVersionCode");
    }

    public final int getAppVersionCode() {
        // Returns 0 when no version code has been stored yet.
        return getDefaultPrefs().getInt("SC.appVersionCode", 0);
    }

    public final void setIntForTimestamp(int value, long time) {
        // The key comes from getDinnerTimeKey for this timestamp, so each time has its own value
        // and getIntForTimestamp must pass the same timestamp.
        putDefaultPref(Integer.valueOf(value), getDinnerTimeKey(Long.valueOf(time)));
    }

    public final int getIntForTimestamp(long time) {
        // Returns 60 when nothing is stored for that timestamp's key.
        return getDefaultPrefs().getInt(getDinnerTimeKey(Long.valueOf(time)), 60);
    }

    public final void setDinnerTimeMessage(String dinnerTimeMessage, long time) {
        putDefaultPref(dinnerTimeMessage, getDinnerTimeMessageKey(Long.valueOf(time)));
    }

    public final String getDinnerTimeMessage(long time) {
        String string = getDefaultPrefs().getString(getDinnerTimeMessageKey(Long.valueOf(time)), "");
        return string != null ? string : "";
    }

    public final void setTakeABreakMessage(String takeABreakMessage, long time) {
        putDefaultPref(takeABreakMessage, getTakeABreakMessageKey(Long.valueOf(time)));
    }

    public final String getTakeABreakMessage(long time) {
        String string = getDefaultPrefs().getString(getTakeABreakMessageKey(Long.valueOf(time)), "");
        return string != null ? string : "";
    }

    public final int getKeyLaunchCount() {
        // This counter lives in the email registration notifier group, not the default one.
        return getEmailRegistrationNotifierPrefs().getInt("key_launch_count", 0);
    }

    public final void resetKeyLaunchCount() {
        // Reset writes 0 instead of removing the key, which getKeyLaunchCount cannot tell apart.
        putEmailRegistrationNotifierPref(Integer.valueOf(0), "key_launch_count");
    }

    public final void setDontShowAgain(boolean dontShowAgain) {
        // The flag, launch count and first launch date all live in the app rater group.
        putAppRaterPref(Boolean.valueOf(dontShowAgain), "dontshowagain");
    }

    public final boolean getDontShowAgain() {
        return getAppRaterPrefs().getBoolean("dontshowagain", false);
    }

    public final void setLaunchCount(long count) {
        putAppRaterPref(Long.valueOf(count), "launch_count");
    }

    public final long getLaunchCount() {
        return getAppRaterPrefs().getLong("launch_count", 0L);
    }

    public final void setFirstLaunchDate(long date) {
        putAppRaterPref(Long.valueOf(date), "date_firstlaunch");
    }

    public final long getFirstLaunchDate() {
        return getAppRaterPrefs().getLong("date_firstlaunch", 0L);
    }

    public final void setNotValidatedPurchase(PurchasedItemParameters purchasedItemParameters) {
        // Id and token go to two keys in the in-app purchases group, and getNotValidatedPurchase
        // needs both.
        putInAppPurchasesPref(purchasedItemParameters.getItemId(), "pref_key_not_validated_purchase_id");
        putInAppPurchasesPref(purchasedItemParameters.getPurchaseToken(), "pref_key_not_validated_purchase_token");
    }

    public final PurchasedItemParameters getNotValidatedPurchase() {
        String itemId = getInAppPurchasesPrefs().getString("pref_key_not_validated_purchase_id", null);
        String purchaseToken = getInAppPurchasesPrefs().getString("pref_key_not_validated_purchase_token", null);
        // If only one half is stored, for example an id without a token, the result is null, as if
        // nothing were pending.
        if (itemId == null || purchaseToken == null) {
            return null;
        }
        return new PurchasedItemParameters(itemId, purchaseToken);
    }

    public final void clearNotValidatedPurchase() {
        removeInAppPurchasesPref("pref_key_not_validated_purchase_id");
        removeInAppPurchasesPref("pref_key_not_validated_purchase_token");
    }

    public final Set<PendingPurchase> getNotValidatedPurchases() {
        Set<PendingPurchase> notValidatedPurchases = new HashSet<>();
        // This set is read from the default group, not the in-app purchases group that the single
        // pending purchase uses.
        Set<String> notValidatedPurchasesAsJsonStrings = getDefaultPrefs().getStringSet("SC.notValidatedPurchases", new HashSet<>());
        if (notValidatedPurchasesAsJsonStrings != null) {
            for (String purchaseAsJson : notValidatedPurchasesAsJsonStrings) {
                try {
                    // Each stored string becomes a PendingPurchase built from its JSONObject.
                    notValidatedPurchases.add(new PendingPurchase(new JSONObject(purchaseAsJson)));
                } catch (JSONException e) {
                    // entries that are not valid JSON are skipped
                }
            }
        }
        return notValidatedPurchases;
    }

    /**
     * Clears the JSON string set that getNotValidatedPurchases reads, along with the id key, both
     * in the default group.
     */
    public final void clearNotValidatedPurchases() {
        removeDefaultPref("pref_key_not_validated_purchase_id");
        removeDefaultPref("SC.notValidatedPurchases");
    }

    public final void setValidatedPurchaseId(String purchasedId) {
        // The validated id and token are set separately, and clearValidatedPurchase removes both.
        putInAppPurchasesPref(purchasedId, "pref_key_validated_purchase_id");
    }

    public final void setValidatedPurchaseToken(String purchaseToken) {
        putInAppPurchasesPref(purchaseToken, "pref_key_validated_purchase_token");
    }

    public final void clearValidatedPurchase() {
        removeInAppPurchasesPref("pref_key_validated_purchase_id");
        removeInAppPurchasesPref("pref_key_validated_purchase_token");
    }

    public final void setPurchaseTimestamp(long timestamp) {
        putInAppPurchasesPref(Long.valueOf(timestamp), "pref_key_purchase_timestamp");
    }

    public final long getPurchaseTimestamp() {
        // Returns -1 when no timestamp is stored, so a caller can tell "never set" from a real
        // time.
        return getInAppPurchasesPrefs().getLong("pref_key_purchase_timestamp", -1L);
    }

    public final void clearPurchaseTimestamp() {
        removeInAppPurchasesPref("pref_key_purchase_timestamp");
    }

    public final void setPrivacyPolicyConfirmed(boolean confirmed) {
        putDefaultPref(Boolean.valueOf(confirmed), "pref_key_is_privacy_policy_confirmed");
    }

    public final boolean getPrivacyPolicyConfirmed() {
        return getDefaultPrefs().getBoolean("pref_key_is_privacy_policy_confirmed", false);
    }

    public final boolean isUserDebugModeEnabled() {
        // Only read here: nothing in this class writes this key.
        return getDefaultPrefs().getBoolean("user_debug_mode_enabled", false);
    }

    public final void setTargetAppRestoreInfo(RetryBudget targetAppRestoreInfo) {
        // Gson turns the object into a JSON string, and getTargetAppRestoreInfo parses it back.
        String targetAppRestoreInfoAsString = new Gson().toJson(targetAppRestoreInfo);
        putDefaultPref(targetAppRestoreInfoAsString, "target_app_restore_info");
    }

    public final RetryBudget getTargetAppRestoreInfo() {
        // Gson returns null for a null string, so a missing key gives a null RetryBudget.
        return new Gson().fromJson(getDefaultPrefs().getString("target_app_restore_info", null), RetryBudget.class);
    }

    public final void clearAll() {
        // Clears only the default group; the app rater, in-app purchase, notifier and
        // auto-complete groups keep their values.
        getDefaultPrefsEditor().clear().apply();
    }
}
