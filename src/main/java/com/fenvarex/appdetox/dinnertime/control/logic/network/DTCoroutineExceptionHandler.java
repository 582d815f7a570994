/*
 * Coroutine exception handler that reshapes uncaught coroutine failures before passing them to a
 * callback given by the caller. Connection failures (NoConnectToServerException,
 * UnknownHostException, ConnectException) are replaced by a new exception that carries the
 * localized no-internet message. LHWebException is passed on unchanged, and anything else is
 * wrapped in LHException. The original throwable is always logged to CrashLogger afterwards. The
 * CoroutineContext element methods defer to the interface defaults, and getKey returns
 * CoroutineExceptionHandler.Key, which is how coroutines find this handler inside a context.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.http.exceptions.LHWebException;
import com.fenvarex.shared.http.exceptions.NoConnectToServerException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.jvm.functions.Function2;
import unnamed.CrashLogger;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DTCoroutineExceptionHandler implements CoroutineExceptionHandler {

    private final String TAG;

    private final Function1<Throwable, Unit> handler;

    public DTCoroutineExceptionHandler(Function1<? super Throwable, Unit> handler) {
        // The cast lets invoke take any Throwable; a handler typed for a supertype of Throwable
        // can only take Throwable itself.
        this.handler = (Function1<Throwable, Unit>) handler;
        this.TAG = DTCoroutineExceptionHandler.class.getSimpleName();
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineExceptionHandler.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineExceptionHandler.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineExceptionHandler.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineExceptionHandler.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        // Returning the shared CoroutineExceptionHandler key means this element replaces any other
        // exception handler when contexts are combined with plus.
        return CoroutineExceptionHandler.Key;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (exception instanceof NoConnectToServerException) {
            // The caller gets a fresh exception holding only the localized message, so the
            // original cause and stack trace reach CrashLogger alone.
            handler.invoke(new NoConnectToServerException(DinnerTimePlusApplication.getContext().getString(R.string.err_no_internet)));
        } else if (exception instanceof UnknownHostException) {
            handler.invoke(new UnknownHostException(DinnerTimePlusApplication.getContext().getString(R.string.err_no_internet)));
        } else if (exception instanceof ConnectException) {
            // A ConnectException is reported to the handler as an UnknownHostException with the
            // same no-internet message.
            handler.invoke(new UnknownHostException(DinnerTimePlusApplication.getContext().getString(R.string.err_no_internet)));
        } else if (exception instanceof LHWebException) {
            handler.invoke(exception);
        } else {
            handler.invoke(new LHException(exception));
        }
        // The log runs after the handler, so if the handler throws, this exception is not logged.
        CrashLogger.logError(TAG, exception);
    }
}
