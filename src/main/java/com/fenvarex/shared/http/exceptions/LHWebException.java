/*
 * Base exception for web request failures, built from a message, a message plus a status code, or
 * a wrapped cause.
 */
package com.fenvarex.shared.http.exceptions;

import com.fenvarex.LHException;

public class LHWebException extends LHException {
    /**
     * Stays 0 unless the two-argument constructor sets it.
     */
    private int statusCode;
	public LHWebException(String message) {
		super(message);
	}

    public LHWebException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public LHWebException(Throwable cause) {
		super(cause);
	}

    public int getStatusCode() {
        return statusCode;
    }
}
