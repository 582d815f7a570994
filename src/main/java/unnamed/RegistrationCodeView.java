/*
 * Actions for the registration code screen: clear an error and submit.
 */
package unnamed;

public interface RegistrationCodeView extends LifecyclePresenter {
  void checkResendAvailable();

  void submitRegistrationCode();
}
