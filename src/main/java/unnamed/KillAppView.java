/*
 * Single action that closes the app running on the kid device.
 */
package unnamed;

public interface KillAppView extends LifecyclePresenter {

    void killApplication();
}
