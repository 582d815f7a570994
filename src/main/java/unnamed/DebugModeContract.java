/*
 * Presenter contract for enabling debug mode and announcing selected-device changes.
 */
package unnamed;

public interface DebugModeContract extends LifecyclePresenter {
    void activateDebugMode();
    void notifyDeviceChanged();
}
