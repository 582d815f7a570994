package com.fenvarex.appdetox.dinnertime.control.logic.billing;

import com.fenvarex.LHException;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public class IabException extends LHException {
}
