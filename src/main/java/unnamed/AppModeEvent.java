/*
 * Events that drive AppModeController, one for each selectable app mode.
 */
package unnamed;

public enum AppModeEvent {
    UNREGISTERED_APP_MODE_SELECTED,
    TARGET_APP_MODE_SELECTED,
    CONTROL_APP_MODE_SELECTED
}
