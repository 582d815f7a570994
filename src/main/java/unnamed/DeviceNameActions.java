/*
 * Actions the device-name dialog forwards to its presenter.
 */
package unnamed;

public interface DeviceNameActions
    extends LifecyclePresenter
{

    void confirmEdit();

    void saveDeviceName();

}
