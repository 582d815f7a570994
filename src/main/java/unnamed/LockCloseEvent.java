package unnamed;

public class LockCloseEvent extends TimestampedEvent {

    /**
     * The lock mode being closed
     */
    private UsageRestriction lockMode;

    public LockCloseEvent(UsageRestriction usageRestriction) {
        this.lockMode = usageRestriction;
    }

    public UsageRestriction getLockMode() {
        return lockMode;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if built with a null restriction, since typeKey is
        // called unconditionally.
        return "SLMCloseLockEvent{mode="+lockMode.typeKey()+"}";
    }
}
