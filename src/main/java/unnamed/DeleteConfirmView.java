/*
 * Presenter contract adding a single confirmDelete action to lifecycle methods.
 */
package unnamed;

public interface DeleteConfirmView extends LifecyclePresenter {

    void confirmDelete();

}
