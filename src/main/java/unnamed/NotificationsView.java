/*
 * Presenter contract for the notifications screen: clicks, positional swipe-dismissals, read-state
 * changes, clears, mark-all-read and back navigation.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;

public interface NotificationsView extends LifecyclePresenter {

    void navigateBack();

    void onNotificationsCleared();

    void onNotificationClicked(LHDeviceNotification deviceNotification);

    void onReadStateChanged();

    void onNotificationDismissed(int position, LHDeviceNotification deviceNotification);

    void markAllAsRead();

}
