package unnamed;

/**
 * View of the password reset screen: the email field only.
 */
public interface ForgotPasswordView extends InputView {}
