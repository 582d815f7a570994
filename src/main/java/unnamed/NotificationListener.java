/*
 * Callbacks from the notification list for row taps, footer taps, and a swiped-away row together
 * with its former position.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;

public interface NotificationListener {
   void onNotificationClicked(LHDeviceNotification notification);

   void onFooterClicked();

   void onNotificationRemoved(int position, LHDeviceNotification notification);
}
