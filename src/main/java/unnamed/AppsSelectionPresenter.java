/*
 * Lifecycle presenter contract adding one acknowledgement callback, onAcknowledge.
 */
package unnamed;

public interface AppsSelectionPresenter extends LifecyclePresenter
{
	void onAcknowledge();
}
