/*
 * Event carrying whether screen locking is on; ScreenLockManager restores its state on true and
 * unregisters on false.
 */
package unnamed;

public class ScreenLockStateChangeEvent extends TimestampedEvent {
    private final boolean enabled;

    public ScreenLockStateChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
