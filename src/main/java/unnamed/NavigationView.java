/*
 * Marker contract adding no methods to ScreenController.
 */
package unnamed;

public interface NavigationView extends ScreenController {
}
