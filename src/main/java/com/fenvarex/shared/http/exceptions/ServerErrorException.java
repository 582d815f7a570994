/*
 * Web failure carrying both a message and a status code that getStatusCode returns.
 */
package com.fenvarex.shared.http.exceptions;

public class ServerErrorException extends LHWebException {

    public ServerErrorException(String message, int statusCode) {
        super(message, statusCode);
    }

}
