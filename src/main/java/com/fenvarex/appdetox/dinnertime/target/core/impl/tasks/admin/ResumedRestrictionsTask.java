/*
 * Tells the server that restrictions were resumed, or queues that notice for later when the task
 * runs on its offline path. The online path sends a NotifyResumedRestrictionsRequest built from
 * the context's package name and label. The offline path adds a DelayedResumedRestrictions to the
 * settings. That delayed task keeps no fields, writes no JSON keys, and when it runs it passes a
 * new ResumedRestrictionsTask to the task executor.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.admin;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockingContext;
import unnamed.ConnectionAwareBaseTask;
import unnamed.ConnectionAwareTask;
import unnamed.NotifyResumedRestrictionsRequest;

public class ResumedRestrictionsTask extends ConnectionAwareBaseTask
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

	public ResumedRestrictionsTask(BlockingContext context)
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
		this.sendRequest(new NotifyResumedRestrictionsRequest(coreContext.getPackageName(), coreContext.getLabel()));

		return null;
	}

	protected Void runOffline() throws LHException
	{
		coreContext.getSettings().addDelayedTask(new DelayedResumedRestrictions());

		return null;
	}

	/************************************************************
	 * DELAYED TASK
	 *************************************************************/
	public static final class DelayedResumedRestrictions extends AbstractDelayedTask
	{

		@Override
		public boolean isRepeatable()
		{
			return false;
		}

		@Override
		public void run() throws LHException
		{
			// If the replayed task is again offline, its runOffline queues another
			// DelayedResumedRestrictions.
			context.getTaskExecutor().execute(new ResumedRestrictionsTask(context));
		}

		@Override
		public int jsonSerialize(JSONObject out) throws JSONException
		{
			return 1;
		}

		@Override
		public void jsonDeserialize(int version, JSONObject in) throws JSONException
		{
			// empty
		}
	}
}
