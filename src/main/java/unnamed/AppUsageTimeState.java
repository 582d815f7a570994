/*
 * Usage-time tracker for a single application that carries the application's id alongside the
 * inherited elapsed time and limit.
 */
package unnamed;

public class AppUsageTimeState extends UsageTimeState {
	
	private long appId;
	
	public AppUsageTimeState(long initTime, long limitMs, long elapsedMs, boolean limited,
			long appId) {
		super(initTime, limitMs, elapsedMs, limited);
		this.appId = appId;
	}

	public long getAppId() {
		return appId;
	}

}
