/*
 * Marker view type adding nothing to BaseView.
 */
package unnamed;

public interface KidDeviceListView extends BaseView {
}
