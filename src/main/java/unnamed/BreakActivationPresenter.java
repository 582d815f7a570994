/*
 * Lifecycle presenter contract for break activation: dismissal requests and activation.
 */
package unnamed;

public interface BreakActivationPresenter extends LifecyclePresenter
{
	void onDismissRequested();
	void onActivate();
}
