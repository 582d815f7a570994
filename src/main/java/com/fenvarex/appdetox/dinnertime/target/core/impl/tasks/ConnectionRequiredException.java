/*
 * Signals that a request cannot run without a server connection, carrying only a fixed message.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks;

import com.fenvarex.LHException;

public class ConnectionRequiredException extends LHException
{
	public ConnectionRequiredException()
	{
		super("Connection to the server is required to execute this request");
	}
}
