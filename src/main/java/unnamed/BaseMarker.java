/*
 * Marker interface that adds no members to ScreenHost.
 */
package unnamed;

public interface BaseMarker extends ScreenHost {
}
