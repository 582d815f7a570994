/*
 * Default RequestListener whose failure handler logs the exception message under the LHException
 * class name and whose success handler does nothing, so subclasses override only what they need.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.response.callback;

import com.fenvarex.LHException;

import unnamed.LogDispatcher;
import kotlin.jvm.internal.Intrinsics;

public class RequestCallback<T> implements RequestListener<T> {
    public RequestCallback() {
        super();
    }
    
    @Override
    public void onRequestFailure(Throwable exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        LogDispatcher.error(LHException.class.getSimpleName(), exception.getMessage());
    }
    
    @Override
    public void onRequestSuccess(T result) {
    }
}
