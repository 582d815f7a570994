/*
 * Holds either a value or a throwable from a network call. It counts as successful when no
 * throwable is stored, and getValue rethrows the stored throwable instead of returning.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network;

public final class NetworkResult<T> {

    private final T value;

    private final Throwable exception;
    
    private NetworkResult(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public final boolean isSuccessful() {
        return this.exception == null;
    }

    /**
     * A null value still makes a successful result, since success looks only at the exception.
     */
    public NetworkResult(T value) {
        this(value, null);
    }

    public NetworkResult(Throwable exception) {
        this(null, exception);
    }

    /**
     * If has no exception, return value, otherwise throws it
     */
    public final T getValue() {
        // Checked exceptions are rethrown as they are, not wrapped, even though getValue declares
        // none.
        if (exception != null) throw sneakyThrow(exception);
        return value;
    }

    public final Throwable getException() {
        return exception;
    }

    // rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
