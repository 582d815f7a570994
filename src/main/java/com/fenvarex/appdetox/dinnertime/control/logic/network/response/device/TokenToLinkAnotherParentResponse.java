/*
 * Response type whose DTResponse payload is a TokenToLinkAnotherParent value, returned by getData
 * as the base class holds it.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.device;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.DTResponse;

public final class TokenToLinkAnotherParentResponse extends DTResponse<TokenToLinkAnotherParent> {
    public TokenToLinkAnotherParentResponse() {
        super();
    }

    @Override
    public TokenToLinkAnotherParent getData() {
        return super.getData();
    }

    @Override
    public void setData(TokenToLinkAnotherParent parent) {
    }
}
