/*
 * Adapts NetworkCallback events for requests whose body is not used to a RequestListener of
 * VoidResult. A failure becomes an LHWebException built from the message alone and goes to
 * onRequestFailure. A success always delivers a fresh VoidResult, whatever the Response holds.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback;

import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.VoidResponse;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.result.VoidResult;
import com.fenvarex.shared.http.exceptions.LHWebException;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class VoidNetworkCallback extends NetworkCallback<VoidResponse> {
    private final RequestListener<VoidResult> callback;
    
    public VoidNetworkCallback(RequestListener<VoidResult> callback) {
        super();
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }
    
    public final RequestListener<VoidResult> getCallback() {
        return this.callback;
    }
    
    @Override
    public void onFailure(String errorMessage, int code) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // Only the message reaches the exception; the code parameter is not used here.
        this.callback.onRequestFailure(((Throwable)new LHWebException(errorMessage)));
    }
    
    @Override
    public void onSuccess(Response<VoidResponse> response) {
        // The response is never read, even when it is null.
        this.callback.onRequestSuccess(new VoidResult());
    }
}
