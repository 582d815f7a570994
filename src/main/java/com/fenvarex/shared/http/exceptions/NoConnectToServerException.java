/*
 * Web failure for an unreachable server, built from either a wrapped cause or a message; its
 * status code stays 0.
 */
package com.fenvarex.shared.http.exceptions;

public class NoConnectToServerException extends LHWebException {

	public NoConnectToServerException(Throwable cause) {
		super(cause);
	}

    public NoConnectToServerException(String message) {
        super(message);
    }
}
