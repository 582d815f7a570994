/*
 * Device-wide usage tracker that adds three things: a remaining-time view, a status read that does
 * not advance elapsed time, and the set of app ids whose use is not counted.
 */
package unnamed;

import java.util.Set;

public class DeviceUsageTimeState extends UsageTimeState {

	/**
	 * Own copies of the limit and the limited flag, because the parent keeps its fields private.
	 */
	private boolean limited2;
	private long limitMs2;

	private Set<Long> allowedAppIds;

	public DeviceUsageTimeState(long initTime, long limitMs, long elapsedMs,
			boolean limited, Set<Long> allowedAppIds) {
		super(initTime, limitMs, elapsedMs, limited);
		this.limitMs2 = limitMs;
		this.limited2 = limited;
		this.allowedAppIds = allowedAppIds;
	}

	/**
	 * Goes negative once the limit is passed; e.g. limit 3,600,000 and elapsed 3,700,000 gives
	 * -100,000. It is always 0 when unlimited.
	 */
	public long getRemainingMs() {
		return limited2 ? limitMs2 - getElapsed() : 0;
	}

	/**
	 * Does not add elapsed time. It yields only ALLOWED or DENIED, with no alert levels.
	 */
	public LimitStatus getStatus() {
		long rem = getRemainingMs();
		LimitStatus state = LimitStatus.ALLOWED;
		if (limited2) {
			if (rem <= 0) {
				state = LimitStatus.DENIED;
			}
		}
		return state;
	}

	public Set<Long> getAllowedAppIds() {
		return allowedAppIds;
	}

	public boolean isAllowedApp(long appId) {
		return allowedAppIds.contains(appId);
	}

}
