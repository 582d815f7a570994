/*
 * Marker event that holds only the inherited wall-clock and elapsed-realtime creation timestamps.
 */
package unnamed;

public class LockStartedEvent extends TimestampedEvent {
}
