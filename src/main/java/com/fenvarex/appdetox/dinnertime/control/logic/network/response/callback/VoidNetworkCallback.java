package com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback;

import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.VoidResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.shared.http.exceptions.LHWebException;

import unnamed.bip;
import unnamed.bud;

/**
 * Passes requests whose response body is not needed to a listener that only learns whether the
 * request finished.
 */
public final class VoidNetworkCallback extends NetworkCallback<VoidResponse> {
    private final RequestListener<VoidResult> callback;
    
    public VoidNetworkCallback(RequestListener<VoidResult> callback) {
        super();
        bip.b(callback, "callback");
        this.callback = callback;
    }
    
    public final RequestListener<VoidResult> getCallback() {
        return this.callback;
    }
    
    /**
     * Only the message reaches the LHWebException, and the code is not passed on.
     */
    @Override
    public void onFailure(String errorMessage, int code) {
        bip.b(errorMessage, "errorMessage");
        this.callback.onRequestFailure(((Throwable)new LHWebException(errorMessage)));
    }
    
    /**
     * The response is never read, even when null, and every success yields a new VoidResult.
     */
    @Override
    public void onSuccess(bud<VoidResponse> response) {
        this.callback.onRequestSuccess(new VoidResult());
    }
}
