/*
 * Marker dialog view type with no methods of its own.
 */
package unnamed;

public interface UnlinkKidDeviceView extends DialogView {
}
