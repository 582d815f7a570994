/*
 * Marker view type for the sign-up screen; it adds nothing to InputView.
 */
package unnamed;

public interface SignUpView extends InputView {}
