/*
 * Presenter contract with a single refresh action for a service agreement screen.
 */
package unnamed;

public interface ServiceAgreementView extends LifecyclePresenter {
  void refresh();
}
