package unnamed;

/**
 * The root page of one kid device on the main screen, as the main screen's helpers reach it.
 */
public interface KidDeviceRootView extends DeviceView {
}
