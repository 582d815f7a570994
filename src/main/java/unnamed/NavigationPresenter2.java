package unnamed;

/**
 * Marker contract with lifecycle methods only.
 */
public interface NavigationPresenter2 extends LifecyclePresenter {
}
