/*
 * Two states: registration completed or undone.
 */
package unnamed;

public enum RegistrationState {
    REGISTERED,
    UNREGISTERED,
}
