/*
 * Presenter contract adding a single app-restart action to the lifecycle methods.
 */
package unnamed;

public interface AppRestartContract extends LifecyclePresenter {
    void restartApp();
}
