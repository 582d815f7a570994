/*
 * Keeps the signed-in user's local data in an AppPreferences2 that is created lazily on first
 * access. The user is stored as a JSON string from JsonObjectSerializer and read back by
 * deserializing it, and a user stored as the other User class is converted into the current one.
 * The user id and the family-pack flag read and deserialize the stored user again on each call,
 * with nothing cached in memory. The device uid is built once from the device identity and then
 * kept in preferences.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.user;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.auth.AuthDataManagerImpl;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppPreferences2;
import unnamed.CrashLogger;
import unnamed.DeviceIdentifier;
import unnamed.JsonObjectSerializer;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserDataManagerImpl implements UserDataManager {
    /**
     * Tag for every error this class sends to CrashLogger.
     */
    private final String TAG = UserDataManagerImpl.class.getCanonicalName();

    /**
     * LazyKt.lazy runs the factory on the first getValue call and returns that same
     * AppPreferences2 on every later call.
     */
    private final Lazy prefsManagerDelegate = LazyKt.lazy(PrefsManagerFactory.INSTANCE);
    /**
     * @return preferences manager, created on first use
     */
    private AppPreferences2 getPrefsManager() {
        return (AppPreferences2) prefsManagerDelegate.getValue();
    }

    @Override
    public void trySaveCurrentUser(User user) {
        final JsonObjectSerializer userxmlSerializer = new JsonObjectSerializer();
        // If serialization throws, the error is only logged and setCurrentUser is skipped, so
        // whatever user was stored before stays in place.
        try {
            final String userAsJson = userxmlSerializer.serialize(user);
            getPrefsManager().setCurrentUser(userAsJson);
        } catch (LHException e) {
            CrashLogger.logError(TAG, e);
        }
    }

    @Override
    public void deleteCurrentUser() {
        getPrefsManager().clearCurrentUser();
    }

    @Override
    public void trySaveEmailForAutoComplete(String email) {
        // A null email is ignored instead of being passed on to preferences.
        if (email != null) {
            getPrefsManager().addAutoCompleteEmail(email);
        }
    }

    @Override
    public Set<String> getAllEmailsForAutoComplete() {
        return getPrefsManager().getAutoCompleteEmails();
    }

    @Override
    public void saveUserPhoneNumber(String phoneNumber) {
        getPrefsManager().setSavedPhoneNumber(phoneNumber);
    }

    @Override
    public String getSavedUserPhoneNumber() {
        return getPrefsManager().getSavedPhoneNumber();
    }

    @Override
    public String getUserDeviceUid() {
        String userDeviceUid = getPrefsManager().getDeviceUid();
        // With no stored uid, one is built from the device identity and saved, so later calls
        // return the stored value and skip rebuilding the identity.
        if (userDeviceUid == null) {
            userDeviceUid = DeviceIdentifier.buildIdentity(DinnerTimePlusApplication.getContext()).getDeviceId2();
            saveUserDeviceUid(userDeviceUid);
        }

        return userDeviceUid;
    }

    private void saveUserDeviceUid(String uid) {
        getPrefsManager().setDeviceUid(uid);
    }

    @Override
    public long getSavedUserId() {
        final User user = getSavedUser();

        // Returns -1 both when no user is stored and when the stored user can't be read, because
        // deserializeUser returns null in both cases.
        return user != null ? user.getUserId() : -1;
    }

    @Override
    public User getSavedUser() {
        final String jsonUser = getPrefsManager().getCurrentUser();

        return deserializeUser(jsonUser);
    }

    /**
     * Returns null when the stored JSON deserializes to neither User class or when deserialization
     * throws LHException.
     */
    private User deserializeUser(String jsonUser) {
        final AuthDataManagerImpl authDataManager = new AuthDataManagerImpl();
        final JsonObjectSerializer userxmlSerializer = new JsonObjectSerializer();
        try {
            final Object userDeserialized = userxmlSerializer.deserialize(jsonUser);
            // a user stored as the other User class is converted to the current one
            if (userDeserialized instanceof com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User) {
                return toNewUser((com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User) userDeserialized);
            } else if (userDeserialized instanceof User) {
                return (User) userDeserialized;
            }
        } catch (LHException e) {
            // the saved user can't be read, so the auth tokens are dropped
            authDataManager.clearAuthTokens();
            CrashLogger.logError(TAG, e);
        }

        return null;
    }

    private User toNewUser(com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User oldUser) {
        // Fields are copied across by position; the sixth and seventh constructor arguments are
        // fixed to null and false instead of being taken from the old user.
        return new User(oldUser.getUserId(),
                oldUser.getFirstName(),
                oldUser.getLastName(),
                oldUser.getDisplayName(),
                oldUser.getLocale(),
                null,
                false,
                toNewUserPermissions(oldUser.getUserPermissions()),
                oldUser.getMaxProDevices(),
                oldUser.isProReportAllowed());
    }

    private Set<User.Permission> toNewUserPermissions(Set<? extends com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission> oldPermissions) {
        final Set<User.Permission> newPermissions = new HashSet<>();
        for (com.fenvarex.appdetox.dinnertimeplus.control.parentalcontrol.logic.data.objects.User.Permission oldPermission : oldPermissions) {
            // Permissions are matched by constant name, so a name missing from the current enum
            // makes valueOf throw IllegalArgumentException; that is not an LHException, so
            // deserializeUser doesn't catch it.
            newPermissions.add(User.Permission.valueOf(oldPermission.name()));
        }

        return newPermissions;
    }

    @Override
    public boolean isUserPurchasedFamilyPack() {
        final User user = getSavedUser();

        // The family pack counts as bought when the saved user allows pro reports; the result is
        // false when there is no readable saved user.
        return user != null && user.isProReportAllowed();
    }

    @Override
    public boolean isNeedToShowTutorial() {
        return getPrefsManager().getNeedTutorial();
    }

    @Override
    public void changeTutorialStatus(boolean allowShow) {
        getPrefsManager().setNeedTutorial(allowShow);
    }
}
