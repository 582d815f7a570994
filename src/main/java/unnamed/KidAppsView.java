/*
 * Tab selection events a kid-apps screen sends to its presenter.
 */
package unnamed;

public interface KidAppsView extends LifecyclePresenter {

    void onAllowedTabSelected();

    void onLockedTabSelected();
}
