package unnamed;

/**
 * Marker contract for the entry screen's presenter, with nothing beyond the lifecycle methods.
 */
public interface AppEntryContract extends LifecyclePresenter {
}
