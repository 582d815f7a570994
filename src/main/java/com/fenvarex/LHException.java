/*
 * Checked base exception whose four constructors pass every message and cause combination straight
 * to Exception unchanged.
 */
package com.fenvarex;

public class LHException extends Exception {
    public LHException() {
    }

    public LHException(String message) {
        super(message);
    }

    public LHException(String message, Throwable cause) {
        super(message, cause);
    }

    public LHException(Throwable cause) {
        super(cause);
    }
}
