/*
 * Reports device information to the server, or saves it for later when the task runs on its
 * offline path. The online path wraps the stored UpdateInfo in a RegistrationUpdateRequest along
 * with the context's package name and label. The offline path adds a DelayedUpdate holding the
 * same UpdateInfo to the settings. DelayedUpdate saves and restores that UpdateInfo through
 * writeToJson and readFromJson, whose key names must match. When a DelayedUpdate runs, it builds a
 * new UpdateDeviceInformationTask and hands it to the task executor.
 */
package com.fenvarex.appdetox.dinnertime.target.core.impl.tasks.activation;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.target.core.impl.delayed.AbstractDelayedTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppVersion;
import unnamed.BlockingContext;
import unnamed.ConnectionAwareTask;
import unnamed.RegistrationUpdateRequest;
import unnamed.RegistrationUpdateRequest.UpdateInfo;

/**
 * Updates the current device information
 */
public class UpdateDeviceInformationTask extends ConnectionAwareTask
{
	/**
	 * Set once in the constructor and shared by both paths, so an offline run queues the same data
	 * an online run would send.
	 */
	private final UpdateInfo deviceInfo;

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

	public UpdateDeviceInformationTask(BlockingContext context, UpdateInfo deviceInfo)
	{
		super(context);
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Declares that the task has both an online and an offline path, matching the two execute
	 * methods above.
	 */
	@Override
	public ConnectionMode runInBackground()
	{
		return ConnectionMode.ONLINE_AND_OFFLINE;
	}

	protected Void runOnline() throws LHException
	{
		/** Send device information */
		this.sendRequest(new RegistrationUpdateRequest(coreContext.getPackageName(), coreContext.getLabel(), deviceInfo));

		return null;
	}

	/**
	 * Nothing is sent here; the update waits in the settings as a delayed task until it is
	 * replayed.
	 */
	protected Void runOffline() throws LHException
	{
		coreContext.getSettings().addDelayedTask(new DelayedUpdate(deviceInfo));

		return null;
	}

	/************************************************************
	 * DELAYED TASK HELPERS
	 *************************************************************/
	private static void writeToJson(final JSONObject out, UpdateInfo info) throws JSONException
	{
		// Only non-null fields are written, so a field that was never set leaves no key and stays
		// unset after readFromJson.
		if (info.isAdminMode() != null)
			out.put("adminMode", info.isAdminMode().booleanValue());
		if (info.getBreakState() != null)
			out.put("breakState", info.getBreakState());
		if (info.getBreakId() != null)
			out.put("breakId", info.getBreakId());
		if (info.getGcmRegistrationId() != null)
			out.put("gcmId", info.getGcmRegistrationId());
		if (info.getDeviceTimeZone() != null)
			out.put("timeZone", info.getDeviceTimeZone());
		if (info.isStandBy() != null)
			out.put("standBy", info.isStandBy());
		// The app version is split into two keys, and readFromJson rebuilds it only when both keys
		// are present.
		if (info.getAppInfo() != null)
		{
			out.put("versionCode", info.getAppInfo().getVersionCode());
			out.put("versionName", info.getAppInfo().getVersionName());
		}
		if (info.getDailyAstMinutes() != null)
			out.put("dailyAstMinutes", info.getDailyAstMinutes());
	}

	/**
	 * Each key is applied only if present, using the same names writeToJson uses, so a missing key
	 * leaves that setter uncalled on the fresh UpdateInfo.
	 */
	private static UpdateInfo readFromJson(final JSONObject in) throws JSONException
	{
		UpdateInfo info = new UpdateInfo();
		if (in.has("adminMode"))
			info.setAdminMode(in.getBoolean("adminMode"));
		if (in.has("timeZone"))
			info.setDeviceTimeZone(in.getString("timeZone"));
		if (in.has("breakState"))
			info.setBreakState(in.getString("breakState"));
		// breakId is read back as a long, the width this setter takes.
		if (in.has("breakId"))
			info.setBreakId(in.getLong("breakId"));
		if (in.has("gcmId"))
			info.setGcmRegistrationId(in.getString("gcmId"));
		if (in.has("standBy"))
			info.setStandBy(in.getBoolean("standBy"));
		if (in.has("versionCode") && in.has("versionName"))
			info.setAppInfo(new AppVersion(in.getInt("versionCode"), in.getString("versionName")));
		if (in.has("dailyAstMinutes"))
			info.setDailyAstMinutes(in.getInt("dailyAstMinutes"));

		return info;
	}

	/************************************************************
	 * DELAYED TASK
	 *************************************************************/
	public static final class DelayedUpdate extends AbstractDelayedTask
	{
		/** The device info */
		private UpdateInfo info;

		public DelayedUpdate(UpdateInfo deviceInfo)
		{
			this.info = deviceInfo;
		}

		/**
		 * Leaves info null, so jsonDeserialize must fill it before run; otherwise the replayed
		 * task gets a null UpdateInfo.
		 */
		public DelayedUpdate()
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
			// Replays the update through the executor; if the new task takes the offline path
			// again, its runOffline queues a fresh DelayedUpdate.
			context.getTaskExecutor().execute(new UpdateDeviceInformationTask(context, info));
		}

		@Override
		public int jsonSerialize(JSONObject out) throws JSONException
		{
			// save the state
			UpdateDeviceInformationTask.writeToJson(out, info);

			return 1;
		}

		@Override
		public void jsonDeserialize(int version, JSONObject in) throws JSONException
		{
			// restore the state
			info = UpdateDeviceInformationTask.readFromJson(in);
		}
	}
}
