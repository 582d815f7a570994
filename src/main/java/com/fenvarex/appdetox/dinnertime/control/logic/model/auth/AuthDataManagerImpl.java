/*
 * Keeps sign-in state in two places. Tokens, auth type and auth credential are written through
 * AppPreferences2 and so persist. The email, password, phone and region values typed during
 * sign-in live only in this object's fields and are lost with it. getAuthInfo reads the saved type
 * and credential, and falls back to a phone-based pair when no type is stored.
 * isNeedAddEmailCredentials combines that auth info, the saved user and a launch counter to decide
 * whether to prompt for an email.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.User;
import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;

import unnamed.AppPreferences2;

/**
 * Represents 'auth-data' model
 * </br>
 * Implemented access & refresh tokens + credentials work with shared-prefs
 */

public final class AuthDataManagerImpl implements AuthDataManager {

    /**
     * Each instance creates its own AppPreferences2, and persisted values are read from it on
     * every call rather than kept here.
     */
    private final AppPreferences2 prefsManager;

    /**
     * Form input held in memory only. It is null until set and goes back to null in
     * clearInputtedAuthData.
     */
    private String inputtedEmail;
    private String inputtedPassword;
    private String inputtedPhoneNumberWithoutRegionCode;
    private String validPhoneNumberWithRegionCode;
    private String selectedRegion;
    private String selectedFullCountryCode;

    /**
     * The launch count must be greater than this, so the prompt first appears when the count
     * reaches 6.
     */
    private static final int LAUNCHES_NUM_TO_SHOW_REG_NOTIFY = 5;


    public AuthDataManagerImpl() {
        prefsManager = new AppPreferences2();
    }


    @Override
    public void saveAccessToken(String accessToken) {
        prefsManager.setAccessToken(accessToken);
    }

    @Override
    public void saveRefreshToken(String refreshToken) {
        prefsManager.setRefreshToken(refreshToken);
    }

    @Override
    public void clearAuthTokens() {
        prefsManager.clearTokens();
    }

    @Override
    public void trySaveAuthType(AuthInfo.AuthType authType) {
        // A null type is ignored, which keeps any type saved earlier; otherwise the enum's name is
        // stored as text.
        if (authType != null) {
            prefsManager.setAuthType(authType.name());
        }
    }

    private AuthInfo.AuthType getAuthType() {
        return prefsManager.getAuthType();
    }

    @Override
    public void trySaveAuthCredential(String authCredential) {
        // A null credential is skipped, leaving any saved credential in place.
        if (authCredential != null) {
            prefsManager.setAuthCredentials(authCredential);
        }
    }

    private String getAuthCredential() {
        return prefsManager.getAuthCredentials();
    }


    @Override
    public boolean isLoggedIn() {
        // Logged in means a saved access token exists; a refresh token alone does not count.
        return getAccessToken() != null;
    }


    @Override
    public String getAccessToken() {
        return prefsManager.getAccessToken();
    }


    @Override
    public String getRefreshToken() {
        return prefsManager.getRefreshToken();
    }


    @Override
    public AuthInfo getAuthInfo() {
        AuthInfo authInfo;

        // After the fallback is written back, later calls take the else branch with PHONE. If the
        // saved phone number is null, trySaveAuthCredential skips it, so only the type gets
        // stored.
        if (getAuthType() == null) {
            // No saved auth type: fall back to the phone credential and persist it
            final AuthInfo.AuthType authType = AuthInfo.AuthType.PHONE;
            final String authCredential = prefsManager.getSavedPhoneNumber();
            authInfo = new AuthInfo(authType, authCredential);

            trySaveAuthType(authType);
            trySaveAuthCredential(authCredential);
        } else {
            authInfo = new AuthInfo(getAuthType(), getAuthCredential());
        }

        return authInfo;
    }


    @Override
    public void clearInputtedAuthData() {
        // Resets only the in-memory inputs; the saved tokens and credentials are left for
        // clearAuthTokens.
        inputtedEmail = null;
        inputtedPassword = null;
        inputtedPhoneNumberWithoutRegionCode = null;
        validPhoneNumberWithRegionCode = null;
        selectedRegion = null;
        selectedFullCountryCode = null;
    }



    @Override
    public boolean isNeedAddEmailCredentials() {
        UserDataManagerImpl userDataManager = new UserDataManagerImpl();
        // Calling getAuthInfo here can persist the phone fallback as a side effect. The result is
        // true only when the auth type is not EMAIL, a saved user exists whose email is not valid,
        // and the launch count is above 5.
        if (getAuthInfo().getAuthType() != AuthInfo.AuthType.EMAIL) {
            User user = userDataManager.getSavedUser();
            if (user != null && !user.isEmailValid()) {
                boolean isNeedToShowNotification = prefsManager.getKeyLaunchCount() > LAUNCHES_NUM_TO_SHOW_REG_NOTIFY;

                if (isNeedToShowNotification) {
                    // The count is reset only when the answer is true. A count of 6 therefore
                    // gives true and drops back, so two calls in a row return true and then false.
                    // A count of 5 gives false and leaves the count unchanged.
                    prefsManager.resetKeyLaunchCount();
                }

                return isNeedToShowNotification;
            }

        }

        return false;
    }


    /*
     * Inputs
     */

    @Override
    public void setInputtedEmail(String email) {
        inputtedEmail = email;
    }

    @Override
    public String getInputtedEmail() {
        return inputtedEmail;
    }


    @Override
    public void setInputtedPassword(String password) {
        inputtedPassword = password;
    }

    @Override
    public String getInputtedPassword() {
        return inputtedPassword;
    }


    @Override
    public void setInputtedPhoneNumberWithoutRegionCode(String phoneNumberWithoutRegionCode) {
        inputtedPhoneNumberWithoutRegionCode = phoneNumberWithoutRegionCode;
    }

    @Override
    public String getInputtedPhoneNumberWithoutRegionCode() {
        return inputtedPhoneNumberWithoutRegionCode;
    }


    @Override
    public void setValidPhoneNumberWithRegionCode(String phoneNumberWithRegionCode) {
        validPhoneNumberWithRegionCode = phoneNumberWithRegionCode;
    }

    @Override
    public String getValidPhoneNumberWithRegionCode() {
        return validPhoneNumberWithRegionCode;
    }


    @Override
    public void setSelectedRegion(String region) {
        this.selectedRegion = region;
    }

    @Override
    public String getSelectedRegion() {
        return this.selectedRegion;
    }


    @Override
    public void setSelectedFullCountryCode(String selectedFullCountryCode) {
        this.selectedFullCountryCode = selectedFullCountryCode;
    }

    @Override
    public String getSelectedFullCountryCode() {
        return selectedFullCountryCode;
    }

}
