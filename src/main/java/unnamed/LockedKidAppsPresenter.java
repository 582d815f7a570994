package unnamed;

/**
 * Presenter contract of the locked-apps list.
 */
public interface LockedKidAppsPresenter extends KidAppsSelectionView {
}
