/*
 * Marker event that carries only the creation timestamps from TimestampedEvent.
 */
package unnamed;

public class ServerSyncEvent extends TimestampedEvent {
}
