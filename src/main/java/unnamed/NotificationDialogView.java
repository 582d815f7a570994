/*
 * Setters an alert presenter uses to fill the notification dialog; the two visibility methods take
 * View visibility constants.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface NotificationDialogView extends DialogView {
   void setMessage(String message);

   void setTitle(String title);

   void setTimestamp(String timestamp);

   void setCountVisibility(int visibility);

   void setDeviceNameVisibility(int visibility);

   void setDeviceName(String deviceNotificationName);

   void setCount(String countOfNewNotifications);

   void setIcon(Drawable icon);
}
