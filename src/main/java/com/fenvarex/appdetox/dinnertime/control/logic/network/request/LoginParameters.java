/*
 * Holds a request body as a plain mutable bean: callers fill it through the setters, and Gson
 * turns the fields into JSON under the keys given by SerializedName rather than by the Java field
 * names.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request;

import com.google.gson.annotations.SerializedName;

import unnamed.AppEdition;

/**
 * Body of the login, reset and resend requests; fields left unset are null and Gson leaves them
 * out of the body.
 */
public class LoginParameters {
    /**
     * The SerializedName keys are the wire names, so renaming a field leaves the JSON unchanged,
     * while changing a key changes what the server receives.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("deviceUid")
    private String deviceUid;
    @SerializedName("applicationType")
    private AppEdition applicationType;

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final String getDeviceUid() {
        return this.deviceUid;
    }

    public final void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    /**
     * All accessors are final, so a subclass cannot change what is read or stored.
     */
    public final AppEdition getApplicationType() {
        return this.applicationType;
    }

    public final void setApplicationType(AppEdition applicationType) {
        this.applicationType = applicationType;
    }
}
