/*
 * DTResponse fixed to an Object payload, adding no members.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response;

public final class VoidResponse extends DTResponse<Object> {
    public VoidResponse() {
    }
}
