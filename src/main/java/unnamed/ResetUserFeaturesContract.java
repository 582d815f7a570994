/*
 * Presenter contract adding a single action that resets the user's features.
 */
package unnamed;

public interface ResetUserFeaturesContract extends LifecyclePresenter {
    void resetUserFeatures();
}
