/*
 * Adds no methods to KidAppsStatesListView; TimeLimitAppsPresenter receives views of this type.
 */
package unnamed;

public interface KidAppsStatesListView2 extends KidAppsStatesListView {
}
