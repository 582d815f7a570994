/*
 * Presenter contract adding a single settings-reset action to the lifecycle methods.
 */
package unnamed;

public interface SettingsResetContract extends LifecyclePresenter {

    void resetSettings();
}
