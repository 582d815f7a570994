/*
 * Marker view type for the resend-verification dialog; it adds nothing to DialogView.
 */
package unnamed;

public interface ResendVerificationView extends DialogView {}
