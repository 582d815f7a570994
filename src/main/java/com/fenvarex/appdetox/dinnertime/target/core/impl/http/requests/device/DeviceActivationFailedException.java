package com.fenvarex.appdetox.dinnertime.target.core.impl.http.requests.device;

import com.fenvarex.shared.http.exceptions.LHWebException;

/**
 * The server refused to register the device; the message is the server's.
 */
public class DeviceActivationFailedException extends LHWebException {
	public DeviceActivationFailedException(String message) {
		super(message);
	}
}
