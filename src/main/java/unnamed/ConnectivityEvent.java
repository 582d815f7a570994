/*
 * Marker event that carries only the creation timestamps recorded by TimestampedEvent.
 */
package unnamed;

public class ConnectivityEvent extends TimestampedEvent {
}
