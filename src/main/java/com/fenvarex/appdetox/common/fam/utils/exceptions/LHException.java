/*
 * Separate checked exception that shares the LHException name and offers only a no-argument
 * constructor.
 */
package com.fenvarex.appdetox.common.fam.utils.exceptions;

public class LHException extends Exception {
    public LHException() {
        super();
    }
}
