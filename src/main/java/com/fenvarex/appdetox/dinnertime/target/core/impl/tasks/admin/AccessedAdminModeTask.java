/*
 * Tells the server that admin mode was accessed, or queues that notice for later when the task
 * runs on its offline path. The online path sends an AdminModeNotifyRequest built from the
 * context's package name and label. The offline path adds a DelayedAccessedAdminMode to the
 * settings. The delayed task carries no data, so its JSON form holds no keys, and when it runs it
 * hands a new AccessedAdminModeTask to the task executor.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdminModeNotifyRequest;
import unnamed.BlockingContext;
import unnamed.ConnectionAwareBaseTask;
import unnamed.ConnectionAwareTask;

/**
 * Notify admin mode has been accessed
 *
 */
public class AccessedAdminModeTask extends ConnectionAwareBaseTask
{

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

	public AccessedAdminModeTask(BlockingContext context)
	{
		super(context);
	}

	@Override
	public ConnectionAwareTask.ConnectionMode runInBackground()
	{
		return ConnectionAwareTask.ConnectionMode.ONLINE_AND_OFFLINE;
	}

	protected Void runOnline() throws LHException
	{
		/** send an update request */
		this.sendRequest(new AdminModeNotifyRequest(coreContext.getPackageName(), coreContext.getLabel()));

		return null;
	}

	protected Void runOffline() throws LHException
	{
		coreContext.getSettings().addDelayedTask(new DelayedAccessedAdminMode());

		return null;
	}

	/************************************************************
	 * DELAYED TASK
	 *************************************************************/
	public static final class DelayedAccessedAdminMode extends AbstractDelayedTask
	{

		@Override
		public boolean isRepeatable()
		{
			return false;
		}

		@Override
		public void run() throws LHException
		{
			// The delayed task's own context is enough to rebuild the notice, because the request
			// needs only the package name and label.
			context.getTaskExecutor().execute(new AccessedAdminModeTask(context));
		}

		@Override
		public int jsonSerialize(JSONObject out) throws JSONException
		{
			return 1;
		}

		/**
		 * There is no state to restore, so any stored JSON gives the same task.
		 */
		@Override
		public void jsonDeserialize(int version, JSONObject in) throws JSONException
		{
			// empty
		}
	}
}
