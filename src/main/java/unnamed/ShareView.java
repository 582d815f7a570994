/*
 * Presenter contract whose only action handles a user's share request.
 */
package unnamed;

public interface ShareView extends LifecyclePresenter {
  void onShareRequested();
}
