package unnamed;

/**
 * Presenter for a progress screen; proceed() moves on.
 */
public interface ProgressView extends LifecyclePresenter {
    void proceed();
}
