/*
 * Snapshot of a lock's state for reporting. It holds the restriction mode, the event type, the
 * remaining duration, the pause timestamp and a reason string, all set once in the constructor,
 * plus the creation times inherited from TimestampedEvent.
 */
package unnamed;

public class LockReportEvent extends TimestampedEvent {

    private UsageRestriction lockMode;

    private ScreenLockManager.LockEventType status;

    private long remainingDuration;

    private long pauseTimestamp;

    private String reason;

    public LockReportEvent(UsageRestriction lockMode, ScreenLockManager.LockEventType status,
                                      long remainingDuration, long pauseTimestamp, String reason) {
        this.lockMode = lockMode;
        this.status = status;
        this.remainingDuration = remainingDuration;
        this.pauseTimestamp = pauseTimestamp;
        this.reason = reason;
    }

    public UsageRestriction getLockMode() {
        return lockMode;
    }

    public ScreenLockManager.LockEventType getStatus() {
        return status;
    }

    public long getRemainingDuration() {
        return remainingDuration;
    }

    public long getPauseTimestamp() {
        return pauseTimestamp;
    }

    @Override
    public String toString() {
        // The text is built from typeKey and the enum's name, so a null lockMode or a null status
        // throws NullPointerException here.
        return "SLMLockReportEvent{mode="+lockMode.typeKey()+",status="+status.name()
                +",remainingDuration="+remainingDuration+",pauseTimestamp="+pauseTimestamp+"}";
    }

}
