/*
 * Adapts NetworkCallback events for an authorization request to a RequestCallback that takes
 * OperationResult values. A failure becomes an LHWebException built from the message and numeric
 * code and goes to onRequestFailure. A success wraps the response body in an OperationResult and
 * goes to onRequestSuccess.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback;

import com.fenvarex.appdetox.dinnertime.control.logic.network.NetworkCallback;
import com.fenvarex.appdetox.dinnertime.control.logic.network.response.auth.AuthorizationResponse;
import com.fenvarex.shared.http.exceptions.LHWebException;

import unnamed.OperationResult;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public class AuthNetworkCallback extends NetworkCallback<AuthorizationResponse> {
    private final RequestCallback<OperationResult<AuthorizationResponse>> innerCallback;
    
    public AuthNetworkCallback(RequestCallback<OperationResult<AuthorizationResponse>> innerCallback) {
        super();
        // Fails at once through the Kotlin runtime check if innerCallback is null.
        Intrinsics.checkParameterIsNotNull(innerCallback, "innerCallback");
        this.innerCallback = innerCallback;
    }
    
    @Override
    public void onFailure(String errorMessage, int code) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        this.innerCallback.onRequestFailure(((Throwable)new LHWebException(errorMessage, code)));
    }
    
    @Override
    public void onSuccess(Response<AuthorizationResponse> response) {
        RequestCallback<OperationResult<AuthorizationResponse>> callback = this.innerCallback;
        // A null Response leaves body null, so the inner callback still gets onRequestSuccess,
        // with an OperationResult wrapping null.
        AuthorizationResponse body = null;
        if(response != null) {
            body = (AuthorizationResponse)response.body();
        }
        
        callback.onRequestSuccess(new OperationResult<AuthorizationResponse>(body));
    }
}
