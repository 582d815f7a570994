/*
 * Mode state without hooks; entering it only runs the previous state's onExit.
 */
package unnamed;

public final class UnregisteredAppState extends ApplicationState {
}
