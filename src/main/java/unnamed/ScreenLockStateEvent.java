/*
 * Timestamped event carrying a single enabled flag for the screen lock state.
 */
package unnamed;

public class ScreenLockStateEvent extends TimestampedEvent {
    private final boolean enabled;

    public ScreenLockStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
