/*
 * Web failure for a rejected access token, with a fixed message and a status code left at 0.
 */
package com.fenvarex.shared.http.exceptions;

public class InvalidAccessTokenException extends LHWebException {
    public InvalidAccessTokenException() {
        super("Access token is invalid");
    }
}
