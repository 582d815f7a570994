package com.fenvarex.appdetox.dinnertime.control.logic.model.auth;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AuthInfo;

/**
 * Represents 'auth-data' model
 * </br>
 * Provide the ability to manipulate with access-token, refresh-token + credentials to validate it (email/phone)
 * </br>
 * {@link #saveAccessToken(String)}
 * {@link #saveRefreshToken(String)}
 * {@link #trySaveAuthType(AuthInfo.AuthType)}
 * {@link #trySaveAuthCredential(String)}
 * </br>
 * {@link #clearAuthTokens()}
 */
public interface AuthDataManager {

    //save tokens/credentials & clear authentication
    void saveAccessToken(String accessToken);

    void saveRefreshToken(String refreshToken);

    void clearAuthTokens();

    /**
     * In the shared implementation, null is ignored and the previously saved type is kept.
     */
    void trySaveAuthType(AuthInfo.AuthType authType);

    void trySaveAuthCredential(String authCredential);

    /**
     * Decided by the access token alone. The refresh token and auth type are not consulted.
     */
    boolean isLoggedIn();

    /**
     * Not read-only: when it returns true, the implementation also records the reminder as shown.
     */
    boolean isNeedAddEmailCredentials();

    //getters
    String getAccessToken();

    String getRefreshToken();

    AuthInfo getAuthInfo();


    /*
    * Inputs
    */

    //clear
    void clearInputtedAuthData();

    //email
    void setInputtedEmail(String email);

    String getInputtedEmail();

    //password
    void setInputtedPassword(String password);

    String getInputtedPassword();

    //phone
    void setInputtedPhoneNumberWithoutRegionCode(String phoneNumberWithoutRegionCode);

    String getInputtedPhoneNumberWithoutRegionCode();

    /**
     * Kept separately from the raw input without region code, so both forms can be held at once.
     */
    void setValidPhoneNumberWithRegionCode(String validPhoneNumberWithRegionCode);

    String getValidPhoneNumberWithRegionCode();

    void setSelectedRegion(String region);

    String getSelectedRegion();

    void setSelectedFullCountryCode(String fullCountryCode);

    String getSelectedFullCountryCode();

}
