/*
 * Marker contract that adds nothing to KidAppsSelectionView.
 */
package unnamed;

public interface ControlAppView extends KidAppsSelectionView {
}
