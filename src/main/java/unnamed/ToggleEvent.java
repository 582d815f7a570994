/*
 * Records a single on or off value, fixed at construction, with the inherited creation timestamps.
 */
package unnamed;

public class ToggleEvent extends TimestampedEvent {

    private final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
