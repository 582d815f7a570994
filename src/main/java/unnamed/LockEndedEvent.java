/*
 * Marker event that carries nothing beyond the creation timestamps inherited from
 * TimestampedEvent.
 */
package unnamed;

public class LockEndedEvent extends TimestampedEvent {
}
