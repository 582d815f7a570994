/*
 * Carries one int value, fixed at construction, with the inherited creation timestamps.
 */
package unnamed;

public class ValueEvent extends TimestampedEvent {

    private final int value;

    public ValueEvent(int value) {
        this.value = value;
    }

}
