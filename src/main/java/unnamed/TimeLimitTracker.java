/*
 * Base for trackers that turn elapsed realtime into a LimitStatus. Subclasses compute the status
 * for the interval since the last update, and update reports that status while hiding repeated
 * alerts.
 */
package unnamed;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TimeLimitTracker {
    private LimitStatus state;
    private long lastElapsedTime;

    protected TimeLimitTracker(LimitStatus state, long lastElapsedTime) {
        this.state = state;
        this.lastElapsedTime = lastElapsedTime;
    }

    public abstract boolean isLimitReached();

    protected abstract LimitStatus computeState(long previousElapsed, long currentElapsed);

    /**
     * Example: ALERT1 on two updates in a row returns ALERT1, then NOT_CHANGED; a repeated ALLOWED
     * or DENIED is returned every time.
     */
    public final LimitStatus update() {
        long elapsed = SystemClock.elapsedRealtime();
        LimitStatus computedState = computeState(lastElapsedTime, elapsed);
        lastElapsedTime = elapsed;
        if (computedState != state) {
            state = computedState;
        } else if (computedState == LimitStatus.ALERT1 || computedState == LimitStatus.ALERT2) {
            computedState = LimitStatus.NOT_CHANGED;
        }
        return computedState;
    }

    /**
     * Makes the next interval start now, dropping the time since the last update.
     */
    public void resetTimer() {
        lastElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Today's date in the default time zone, formatted as yyyy-MM-dd.
     */
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date());
    }
}
