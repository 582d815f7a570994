/*
 * Contract for the current user's locally stored data: the saved user and values read from it,
 * autocomplete emails, phone number, device uid and the tutorial flag.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.user;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;

import java.util.Set;

public interface UserDataManager {

    void trySaveCurrentUser(User user);

    void deleteCurrentUser();

    void trySaveEmailForAutoComplete(String email);

    Set<String> getAllEmailsForAutoComplete();

    void saveUserPhoneNumber(String phoneNumber);

    String getSavedUserPhoneNumber();

    String getUserDeviceUid();

    long getSavedUserId();

    User getSavedUser();

    boolean isUserPurchasedFamilyPack();

    boolean isNeedToShowTutorial();

    void changeTutorialStatus(boolean allowShow);
}
