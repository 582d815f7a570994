/*
 * Records whether something is enabled, fixed at construction, along with the inherited creation
 * timestamps.
 */
package unnamed;

public class ToggleStateEvent extends TimestampedEvent {

    private final boolean enabled;

    public ToggleStateEvent(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
