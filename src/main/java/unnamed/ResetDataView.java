/*
 * Empty presenter contract; reset-data presenters need only lifecycle methods.
 */
package unnamed;

public interface ResetDataView extends LifecyclePresenter {


}
