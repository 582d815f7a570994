/*
 * Callback contract for an asynchronous request, with one method for a failure and one for a
 * successful result.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback;

public interface RequestListener<RESULT> {
    public abstract void onRequestFailure(Throwable exception);
    
    public abstract void onRequestSuccess(RESULT result);
}
