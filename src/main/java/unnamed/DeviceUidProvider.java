/*
 * Lets a view report which device uid it shows.
 */
package unnamed;

public interface DeviceUidProvider {
    long getDeviceUid();
}
