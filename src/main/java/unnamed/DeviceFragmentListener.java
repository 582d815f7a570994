/*
 * Host callbacks for device long presses, description saves, page selection and device load.
 */
package unnamed;

public interface DeviceFragmentListener {
   void onDeviceLongClicked(long deviceUid);

   void onDescriptionChanged();

   void onPageSelected(int position);

   void onDeviceLoaded(long deviceUid);
}
