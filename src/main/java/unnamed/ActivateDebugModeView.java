/*
 * Marker view type for the debug-mode dialog, adding nothing to DialogView.
 */
package unnamed;

public interface ActivateDebugModeView extends DialogView {
}
