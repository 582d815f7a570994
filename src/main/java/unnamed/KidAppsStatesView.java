/*
 * Marker view type for the kid app states screen, adding nothing beyond KidAppsStatesListView.
 */
package unnamed;

public interface KidAppsStatesView extends KidAppsStatesListView {
}
