/*
 * Sends a new admin passcode to the server in an UpdateProtectionCodeRequest, or, on the offline
 * path, stores it in a DelayedUpdatePasscode in the settings. The delayed task saves the passcode
 * under the protectionCode key with writePasscode and restores it with readPasscode. When it runs,
 * it builds a new UpdateAdminPasscodeTask from that passcode and hands it to the task executor.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin;

import android.text.TextUtils;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockingContext;
import unnamed.ConnectionAwareBaseTask;
import unnamed.ConnectionAwareTask;
import unnamed.UpdateProtectionCodeRequest;

public class UpdateAdminPasscodeTask extends ConnectionAwareBaseTask
{
	/**
	 * Set once in the constructor and passed unchanged either to the request or to the delayed
	 * task.
	 */
	private String passcode;

	@Override
	public Object executeOnline() throws LHException
	{
		return runOnline();
	}

	@Override
	public Object executeOffline() throws LHException
	{
		return runOffline();
	}

	public UpdateAdminPasscodeTask(BlockingContext context, String passcode)
	{
		super(context);
		this.passcode = passcode;
	}

	@Override
	public ConnectionAwareTask.ConnectionMode runInBackground()
	{
		return ConnectionAwareTask.ConnectionMode.ONLINE_AND_OFFLINE;
	}

	protected Void runOnline() throws LHException
	{
		this.sendRequest(new UpdateProtectionCodeRequest(coreContext.getPackageName(), coreContext.getLabel(), passcode));

		return null;
	}

	protected Void runOffline() throws LHException
	{
		coreContext.getSettings().addDelayedTask(new DelayedUpdatePasscode(passcode));

		return null;
	}

	/************************************************************
	 * JSON HELPERS
	 *************************************************************/
	private static void writePasscode(JSONObject out, String passcode) throws JSONException
	{
		// TextUtils.isEmpty treats null and an empty string alike, so neither writes a key;
		// readPasscode then returns null, which means an empty passcode comes back as null.
		if (!TextUtils.isEmpty(passcode))
			out.put("protectionCode", passcode);
	}

	/**
	 * Returns null when the key is absent, so a task restored from such JSON sends a null
	 * passcode.
	 */
	private static String readPasscode(JSONObject in) throws JSONException
	{
		if (in.has("protectionCode"))
			return in.getString("protectionCode");
		else
			return null;
	}

	/************************************************************
	 * DELAYED TASK
	 *************************************************************/
	public static final class DelayedUpdatePasscode extends AbstractDelayedTask
	{
		/** The passcode */
		private String passcode;

		public DelayedUpdatePasscode(String passcode)
		{
			this.passcode = passcode;
		}

		/**
		 * Leaves passcode null until jsonDeserialize restores it from the stored JSON.
		 */
		public DelayedUpdatePasscode()
		{

		}

		@Override
		public boolean isRepeatable()
		{
			return false;
		}

		@Override
		public void run() throws LHException
		{
			// If the replayed task is again offline, its runOffline queues a new
			// DelayedUpdatePasscode with the same passcode.
			context.getTaskExecutor().execute(new UpdateAdminPasscodeTask(context, passcode));
		}

		@Override
		public int jsonSerialize(JSONObject out) throws JSONException
		{
			// save the state
			UpdateAdminPasscodeTask.writePasscode(out, passcode);

			return 1;
		}

		@Override
		public void jsonDeserialize(int version, JSONObject in) throws JSONException
		{
			// restore the state
			passcode = UpdateAdminPasscodeTask.readPasscode(in);
		}
	}
}
