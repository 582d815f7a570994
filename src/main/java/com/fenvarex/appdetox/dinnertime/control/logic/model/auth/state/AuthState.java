package com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state;

/**
 * Possible states of the auth process.
 */
public enum AuthState
{
    PENDING,
    RUNNING,
    FINISHED_SUCCESS,
    FINISHED_WITH_ERROR;

    /**
     * Exception that may contains when special asynchronous job finished with an error.
     */
    private Throwable exception;

    public final Throwable getException() {
        return exception;
    }

    /**
     * Enum constants are single shared instances, so this value is seen by every handler and stays
     * until overwritten; a successful finish never clears it.
     */
    public final void setException(Throwable exception) {
        this.exception = exception;
    }
}
