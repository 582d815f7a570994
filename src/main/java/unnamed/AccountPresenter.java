package unnamed;

/**
 * Account screen presenter, adding the change-password and log-out clicks to the lifecycle.
 */
public interface AccountPresenter extends LifecyclePresenter {

    void changePassword();

    void logOut();
}
