package com.fenvarex.appdetox.dinnertime.target.core.impl.delayed;

import com.fenvarex.LHException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockingContext;

/**
 * A server call that could not be made offline, stored as JSON in the delayed_tasks table and
 * replayed once the server is reachable again. Implementations need a public no-argument
 * constructor for the replay.
 */
public interface DelayedTask {
	/**
	 * A repeatable task is stored only once: a newer one of the same class replaces the older.
	 */
	boolean isRepeatable();

	void setCore(BlockingContext core);

	void execute() throws LHException;

	/**
	 * Writes the task's state and returns the version of the format written.
	 */
	int jsonSerialize(JSONObject out) throws JSONException;

	void jsonDeserialize(int version, JSONObject in) throws JSONException;
}
