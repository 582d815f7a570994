/*
 * Marker view type for the logout dialog, adding nothing to DialogView.
 */
package unnamed;

public interface LogoutView extends DialogView {
}
