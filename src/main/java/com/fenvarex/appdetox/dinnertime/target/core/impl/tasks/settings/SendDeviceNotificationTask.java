/*
 * Sends one device notification as a SendCommandRequest built from the core's server URL and
 * device uid. When offline, executeOffline stores the notification as a DelayedSendNotification in
 * the core's delayed tasks instead. That nested class is the stored form: it writes the
 * notification to JSON and is rebuilt through its no-argument constructor and jsonDeserialize. On
 * replay it submits a fresh SendDeviceNotificationTask to the core's task executor, so the choice
 * between online and offline is made again.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.settings;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockingContext;
import unnamed.ConnectionAwareBaseTask;
import unnamed.ConnectionAwareTask;
import unnamed.SendCommandRequest;

/**
 * Sends a device notification to the parent, or queues it in a DelayedSendNotification when offline.
 */
public class SendDeviceNotificationTask extends ConnectionAwareBaseTask
{
	private final DeviceNotification notification;

	public SendDeviceNotificationTask(BlockingContext context, DeviceNotification notification)
	{
		super(context);
		this.notification = notification;
	}

	@Override
	public ConnectionAwareTask.ConnectionMode runInBackground()
	{
		return ConnectionAwareTask.ConnectionMode.ONLINE_AND_OFFLINE;
	}

	@Override
	public Object executeOnline() throws LHException
	{
		// Per BlockingContext, getPackageName gives the current server base URL and getLabel the
		// device uid here, not an app package and label.
		this.sendRequest(new SendCommandRequest(coreContext.getPackageName(), coreContext.getLabel(), notification));

		return null;
	}

	@Override
	public Object executeOffline() throws LHException
	{
		coreContext.getSettings().addDelayedTask(new DelayedSendNotification(notification));

		return null;
	}

	/************************************************************
	 * DELAYED TASK
	 *************************************************************/
	public static final class DelayedSendNotification extends AbstractDelayedTask
	{
		private DeviceNotification notification;

		public DelayedSendNotification(DeviceNotification notification)
		{
			this.notification = notification;
		}

		/**
		 * Leaves notification null until jsonDeserialize restores it.
		 */
		public DelayedSendNotification()
		{
		}

		@Override
		public boolean isRepeatable()
		{
			// Returning false means each pending notification is stored as its own entry, so a
			// newer one never replaces an older one.
			return false;
		}

		@Override
		public void run() throws LHException
		{
			context.getTaskExecutor().execute(new SendDeviceNotificationTask(context, notification));
		}

		@Override
		public int jsonSerialize(JSONObject out) throws JSONException
		{
			out.put("notification", DeviceNotification.Companion.toJSON(notification));
			// The format version is always 1, and jsonDeserialize reads the same key whatever
			// version it is passed.
			return 1;
		}

		@Override
		public void jsonDeserialize(int version, JSONObject in) throws JSONException
		{
			notification = DeviceNotification.Companion.fromJSON(in.getJSONObject("notification"));
		}
	}
}
