package unnamed;

/**
 * Lifecycle methods plus the host screen's back press.
 */
public interface NavigationPresenter2 extends LifecyclePresenter {
    void onBackPressed();
}
