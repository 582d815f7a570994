/*
 * Response type whose DTResponse payload is an AuthorizationData value; getData passes the stored
 * value straight through from the base class.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class AuthorizationResponse extends DTResponse<AuthorizationData> {
    public AuthorizationResponse() {
        super();
    }

    @Override
    public AuthorizationData getData() {
        return super.getData();
    }

    @Override
    public void setData(AuthorizationData data) {
    }
}
