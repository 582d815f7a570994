package unnamed;

import android.os.SystemClock;

/**
 * Both timestamps are taken during construction, before any subclass constructor body runs.
 */
public abstract class TimestampedEvent {

    // wall-clock and elapsed-realtime moments of the event's creation
    private final long createdAtMillis = System.currentTimeMillis();
    private final long elapsedRealtimeMillis = SystemClock.elapsedRealtime();

    protected TimestampedEvent() {
    }

}
