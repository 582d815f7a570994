package com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity;

/**
 * Contains user authorization info.
 */
public final class AuthInfo {
  /** AuthType account info is user to auth with */
  private AuthType authType;

  /** Phone or email, depending on auth type */
  private String accountInfo;

  /**
   * Nothing checks that accountInfo's format matches authType, here or in the setters.
   */
  public AuthInfo(AuthType authType, String accountInfo) {
    this.authType = authType;
    this.accountInfo = accountInfo;
  }

  public final String getAccountInfo() {
    return this.accountInfo;
  }

  public final AuthType getAuthType() {
    return this.authType;
  }

  public final void setAccountInfo(String accountInfo) {
    this.accountInfo = accountInfo;
  }

  public final void setAuthType(AuthType authType) {
    this.authType = authType;
  }


  /**
   * Tells how to read accountInfo: EMAIL means an email address, PHONE a phone number.
   */
  public enum AuthType {
    EMAIL,
    PHONE
  }
}
