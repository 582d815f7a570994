/*
 * Lifecycle presenter exposing one navigation action for a profile screen.
 */
package unnamed;

public interface ProfileView extends LifecyclePresenter {
  void openProfile();
}
