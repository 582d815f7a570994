/*
 * Confirmation action of the outdated-kid-app dialog.
 */
package unnamed;

public interface OutdatedKidAppView extends LifecyclePresenter {

    void onRemoveRestrictionsConfirmed();
}
