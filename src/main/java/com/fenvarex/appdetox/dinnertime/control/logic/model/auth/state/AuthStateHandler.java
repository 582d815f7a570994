/*
 * Tracks the auth process: handleEvent maps each AuthEvent to an AuthState, and getCurrentState
 * returns it, resetting a finished state to PENDING after one read. For example, LOGIN gives
 * RUNNING, then FINISH with an error gives FINISHED_WITH_ERROR on the first read and PENDING on
 * the next, while previousRunningEvent still says LOGIN so the caller can tell which operation
 * ended.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.auth.state;

/**
 * Handler of the auth module states.
 */
public final class AuthStateHandler
{
    private AuthState currentState;
    private AuthEvent previousRunningEvent;

    public AuthStateHandler(AuthEvent initialEvent) {
        this.previousRunningEvent = initialEvent;
        // Calling handleEvent here sets currentState, so getCurrentState never starts from null;
        // the initial event is recorded as the previous running event even when it is INIT, since
        // handleEvent only records it for running events.
        this.handleEvent(initialEvent, null);
    }

    public final AuthEvent getPreviousRunningEvent() {
        return previousRunningEvent;
    }

    public final void setPreviousRunningEvent(AuthEvent previousRunningEvent) {
        this.previousRunningEvent = previousRunningEvent;
    }

    /**
     * Handle event.
     *
     * @param event event happened
     * @param error exception (optional) if happened
     */
    public final void handleEvent(AuthEvent event, Throwable error) {
        AuthState authState;

        switch (event) {
            case INIT:
                authState = AuthState.PENDING;
                break;
            case FINISH:
                if (error != null) {
                    authState = AuthState.FINISHED_WITH_ERROR;
                    // The error is stored on the shared FINISHED_WITH_ERROR constant itself, where
                    // readers of the returned state fetch it with getException.
                    authState.setException(error);
                } else {
                    authState = AuthState.FINISHED_SUCCESS;
                }
                break;
            default:
                previousRunningEvent = event;
                authState = AuthState.RUNNING;
        }

        currentState = authState;
    }

    /**
     * Returns the current state; a finished state is reported once and then reset to pending.
     */
    public final AuthState getCurrentState() {
        AuthState state = currentState;

        switch (currentState) {
            case FINISHED_WITH_ERROR:
                currentState = AuthState.PENDING;
                break;
            case FINISHED_SUCCESS:
                currentState = AuthState.PENDING;
                break;
        }

        return state;
    }
}
