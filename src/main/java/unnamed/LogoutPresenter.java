/*
 * Presenter contract that adds a single logout action to the lifecycle.
 */
package unnamed;

public interface LogoutPresenter extends LifecyclePresenter {

    void logout();

}
