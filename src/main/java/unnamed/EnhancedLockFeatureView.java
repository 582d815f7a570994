/*
 * Lets a presenter read and set the lock switch state.
 */
package unnamed;

public interface EnhancedLockFeatureView extends DialogView {
    boolean isLockEnabled();

    void setLockEnabled(boolean enabled);
}
