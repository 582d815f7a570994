/*
 * Sign-up request body: the login fields inherited from LoginParameters plus a first and last
 * name, written by Gson under the keys firstName and lastName.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.request;

import com.google.gson.annotations.SerializedName;

public final class SignUpParameters extends LoginParameters {
    @SerializedName("firstName")
    private String firstName = "";
    @SerializedName("lastName")
    private String lastName = "";

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
