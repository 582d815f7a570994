/*
 * Contract for a notification list screen. It covers the refresh indicator, full-list or
 * single-item updates, empty-state visibility and a count. It also offers a snackbar confirmation
 * that runs the given action.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface NotificationsView2 extends BaseView {
   void setRefreshing(boolean refreshing);

   void showConfirmation(SnackbarParams params, Function0<Unit> action);

   void setNotifications(List<? extends LHDeviceNotification> notifications);

   void setEmptyStateVisibility(int visibility);

   void insertNotification(int position, LHDeviceNotification notification);

   void showNotificationCount(int count);
}
