package unnamed;

/**
 * Actions on a kid's app list. The single-app actions take the app's ID as a long.
 */
public interface KidAppsSelectionView extends LifecyclePresenter
{
    void showLoadingState();

    /**
     * Toggles the selection of the app with {@code id}.
     *
     * @param id the ID of the app.
     */
    void toggleAppSelection(long id);

    /**
     * Selects the app with {@code id}.
     *
     * @param id the ID of the app.
     */
    void selectAppOnly(long id);

    void reloadAppIcon(long id);

    void refreshApps();

    /**
     * Selects all the apps.
     */
    void selectAllAllowedApps();

    /**
     * Clears all the selected apps, if any.
     */
    void clearSelection();

    /**
     * Locks the currently selected apps.
     */
    void lockSelectedApps();
}
