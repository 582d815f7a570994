/*
 * Marker view type for the verify-email dialog; it adds nothing to DialogView.
 */
package unnamed;

public interface VerifyEmailView extends DialogView {}
