/*
 * Presenter contract for unlinking a parent user from this kid device.
 */
package unnamed;

public interface UnlinkParentPresenter extends LifecyclePresenter {

    void unlinkParent();
}
