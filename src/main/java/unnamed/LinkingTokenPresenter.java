/*
 * Marker contract for the linking-token screen; only lifecycle methods are inherited.
 */
package unnamed;

public interface LinkingTokenPresenter extends LifecyclePresenter {
}
