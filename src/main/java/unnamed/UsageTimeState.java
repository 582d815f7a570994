/*
 * Base tracker for time spent against a daily limit. Each computation adds the time since the
 * reference point to elapsedMs and maps what is left of the limit to a status. The date captured
 * at construction makes isLimitReached true once the calendar day changes. The controller uses
 * that signal to drop and rebuild the tracker.
 */
package unnamed;

public abstract class UsageTimeState extends TimeLimitTracker {

    private static final	String TAG = "azk";
    private long elapsedMs;
    private long limitMs;
    private boolean limited;
    private String dateKey;

    protected UsageTimeState(long initTime, long limitMs, long elapsedMs, boolean limited) {
        super(LimitStatus.ALLOWED, initTime);
        this.limitMs = limitMs;
        this.elapsedMs = elapsedMs;
        this.limited = limited;
        this.dateKey = getTodayDate();
        update();
    }

    @Override
    protected LimitStatus computeState(long initTime, long currentTime) {
        long delta = currentTime - initTime;
        // Math.abs makes a backwards clock step still count as used time. When limited, a negative
        // delta is reported as DENIED.
        elapsedMs += Math.abs(delta);
        return limited ?
                delta < 0 ?
                        LimitStatus.DENIED :
                        stateForRemaining(limitMs - elapsedMs) :
                 LimitStatus.ALLOWED;
    }

    /**
     * At or below 0 gives DENIED, up to one minute gives ALERT2, and up to five minutes gives
     * ALERT1. E.g. 50,000 ms gives ALERT2, 240,000 gives ALERT1, and 400,000 gives ALLOWED.
     */
    private LimitStatus stateForRemaining(long remaining) {
        LimitStatus state = LimitStatus.ALLOWED;
        if (remaining <= 0) {
            state = LimitStatus.DENIED;
        } else {
            if (remaining <= 60 * 1000) {
                state = LimitStatus.ALERT2;
            } else if (remaining <= 5 * 60 * 1000) {
                state = LimitStatus.ALERT1;
            }
        }
        return state;
    }

    @Override
    public boolean isLimitReached() {
        return !dateKey.equals(getTodayDate());
    }

    public long getElapsed() {
        return elapsedMs;
    }

}
