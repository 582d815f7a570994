/*
 * Marker view type for the scheduled-lock confirmation dialog, adding nothing beyond DialogView.
 */
package unnamed;

public interface ScheduleLockView extends DialogView {
}
