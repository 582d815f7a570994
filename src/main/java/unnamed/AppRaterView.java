/*
 * Actions on a rating prompt: rate, decline for good, send feedback.
 */
package unnamed;

public interface AppRaterView extends LifecyclePresenter {
  void rateApp();

  void dontShowAgain();

  void sendFeedback();
}
