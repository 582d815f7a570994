/*
 * Presenter contract that adds a delete-device action to the lifecycle presenter methods.
 */
package unnamed;

public interface DeleteKidDevicePresenter extends LifecyclePresenter {

    void deleteDevice();
}
