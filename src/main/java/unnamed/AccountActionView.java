/*
 * Callback contract for reporting that an account action has finished.
 */
package unnamed;

public interface AccountActionView extends LifecyclePresenter {
  void onAccountActionDone();
}
