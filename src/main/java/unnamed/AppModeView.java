package unnamed;

/**
 * Presenter for the app mode screen, with only lifecycle callbacks.
 */
public interface AppModeView extends LifecyclePresenter {
}
