/*
 * Marker interface extending ScreenHost, with no members of its own.
 */
package unnamed;

public interface LinkKidRoute extends ScreenHost {
}
