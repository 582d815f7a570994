/*
 * Web failure whose message embeds the given code; for example, 503 gives "Web request failed with
 * code 503".
 */
package com.fenvarex.shared.http.exceptions;

public class LHServerError extends LHWebException {
    private int statusCode;
    public LHServerError(int statusCode) {
        super("Web request failed with code " + statusCode);
        this.statusCode = statusCode;
    }
}
