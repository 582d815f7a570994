package unnamed;

/**
 * Presenter for the app mode screen: lifecycle callbacks and the back button.
 */
public interface AppModeView extends LifecyclePresenter {
    void onBackPressed();
}
