/*
 * A subtype of LHException that adds only a fixed serialVersionUID.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.billing;

import com.fenvarex.LHException;

public class Base64DecoderException extends LHException {
	private static final long serialVersionUID = 1L;
}
