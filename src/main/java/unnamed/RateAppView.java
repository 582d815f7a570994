/*
 * Marker view interface for the rate dialog, adding nothing to DialogView.
 */
package unnamed;

public interface RateAppView extends DialogView {
}
