/*
 * Marker contract for the alert-dialog presenter; it adds nothing beyond LifecyclePresenter.
 */
package unnamed;

public interface AlertDialogContract extends LifecyclePresenter {
}
