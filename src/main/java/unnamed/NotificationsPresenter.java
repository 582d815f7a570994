/*
 * Drives the notification list screen using one DeviceService. Each start reloads all stored
 * notifications and switches between the list and empty states. Read, delete, undo and mark-all
 * actions write to the service before the view is updated. Most actions then rescan all
 * notifications and pass whether any is unread to the view's setRefreshing. A swipe-dismiss
 * deletes immediately and offers an undo snackbar that saves the item back and reinserts it at its
 * old position. Clicking an item marks it read and opens an alert with its title and message.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationsPresenter extends BasePresenter implements NotificationsView {


    private final AlertDialogNavigator navigationRouter;

    /**
     * A single service instance shared by every action and by the undo callback through
     * getDeviceService.
     */
    private final DeviceService deviceService;

    private final NotificationsView2 view;

    public static final NotificationsPresenter.Companion Companion = new NotificationsPresenter.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public NotificationsPresenter(NotificationsView2 view, AlertDialogNavigator navigator) {
        super((BaseView) view);
        // Only the navigator is null-checked. The view may be null, and calls on it are skipped in
        // that case.
        Intrinsics.checkParameterIsNotNull(navigator, "navigationRouter");
        this.view = view;
        this.navigationRouter = navigator;
        this.deviceService = new DeviceService();
    }

    @Override
    public void loadData() {
        // loadData only shows progress; onStart loads the list itself.
        super.loadData();
        NotificationsView2 notificationView = this.view;
        if(notificationView != null) {
            notificationView.showProgress();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.loadNotifications();
    }

    @Override
    public void onReadStateChanged() {
        this.updateUnreadIndicator();
    }

    /**
     * setNotifications is called only for a non-empty result. An empty result switches to the
     * empty state without passing a list to the view.
     */
    private final void loadNotifications() {
        NotificationsView2 notificationView = this.view;
        if(notificationView != null) {
            List<LHDeviceNotification> notifications = this.deviceService.getAllDeviceNotifications();
            Intrinsics.checkExpressionValueIsNotNull(notifications, "notifications");
            if(!((Collection)notifications).isEmpty()) {
                this.showListView();
                notificationView.setNotifications(notifications);
            } else {
                this.showEmptyView();
            }

            this.updateUnreadIndicator();
        }

    }

    @Override
    public void markAllAsRead() {
        // Each stored notification is marked read and saved one by one. The updated list is then
        // pushed to the view, and setRefreshing(false) is called directly because none can be
        // unread anymore.
        List<LHDeviceNotification> notifications = this.deviceService.getAllDeviceNotifications();

        Intrinsics.checkExpressionValueIsNotNull(notifications, "notifications");
        Iterator iterator = notifications.iterator();

        while(iterator.hasNext()) {
            LHDeviceNotification notification = (LHDeviceNotification)iterator.next();
            notification.isRead = true;
            this.deviceService.saveNotification(notification);
        }

        NotificationsView2 notificationView = this.view;
        if(notificationView != null) {
            notificationView.setNotifications(notifications);
            notificationView.setRefreshing(false);
        }

    }

    @Override
    public void navigateBack() {
        navigationRouter.openFamilyPackUpgrade();
    }

    @Override
    public void onNotificationsCleared() {
        this.showEmptyView();
        this.updateUnreadIndicator();
    }

    @Override
    public void onNotificationClicked(LHDeviceNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        // The notification is saved as read before the alert is shown, so the unread recount at
        // the end already excludes it.
        notification.isRead = true;
        this.deviceService.saveNotification(notification);
        AlertDialogNavigator router = this.navigationRouter;
        DeviceNotificationUi.Companion formatter = DeviceNotificationUi.Companion;

        String title = formatter.getTitle(notification).toString();
        String message = formatter.getMessage(notification).toString();

        router.showAlert(title, message);
        this.updateUnreadIndicator();
    }

    @Override
    public void onNotificationDismissed(final int position, final LHDeviceNotification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        DeviceService notificationService = this.deviceService;
        // The delete happens immediately. Undo saves the same object back rather than delaying the
        // delete.
        notificationService.deleteNotification(notification);
        DeviceNotificationUi.Companion formatter = DeviceNotificationUi.Companion;
        String deletedText = this.getFormattedString(R.string.msg_smthn_deleted, formatter.getTitle(notification));
        String undoText = this.getString(R.string.elv_undo);
        final SnackbarParams snackbarParams = new SnackbarParams(deletedText, 4000, undoText);
        NotificationsView2 notificationView = this.view;
        if (notificationView != null) {
            // Undo: restores the deleted notification at its former position
            notificationView.showConfirmation(snackbarParams, new Function0() {
                @Override
                public Object invoke() {

                        // Restores the captured notification at its captured position. The static
                        // helpers reach the outer presenter's private service and refresh method.
                        NotificationsPresenter.getDeviceService(NotificationsPresenter.this).saveNotification(notification);
                        view.insertNotification(position, notification);
                        NotificationsPresenter.refreshNotificationListOf(NotificationsPresenter.this);

                    return Unit.INSTANCE;

                }
            });
        }

        // Runs right after the delete, whether or not undo is tapped later, so removing the last
        // item shows the empty state.
        refreshNotificationList();
    }

    /**
     * Unlike loadNotifications, this does not pass the list to the view. It only toggles the list
     * or empty state and refreshes the indicator.
     */
    private final void refreshNotificationList() {
        List<LHDeviceNotification> notifications = this.deviceService.getAllDeviceNotifications();
        Intrinsics.checkExpressionValueIsNotNull(notifications, "deviceService.allDeviceNotifications");

        if (!((Collection) notifications).isEmpty()) {
            showListView();

        } else {
            showEmptyView();
        }

        updateUnreadIndicator();
    }

    private final void showEmptyView() {
        NotificationsView2 notificationView = this.view;
        if (notificationView != null) {
            notificationView.setEmptyStateVisibility(8);
            notificationView.showNotificationCount(0);
        }
    }

    private final void showListView() {

        NotificationsView2 notificationView = this.view;
        if (notificationView != null) {
            notificationView.showNotificationCount(8);
            notificationView.setEmptyStateVisibility(0);
        }
    }


    /**
     * setRefreshing receives true exactly when at least one stored notification is unread. Each
     * call reloads the whole list from the service.
     */
    private final void updateUnreadIndicator() {
        NotificationsView2 notificationView = this.view;
        if (notificationView != null) {

            if (hasUnreadNotifications()) {
                notificationView.setRefreshing(true);
            } else {
                notificationView.setRefreshing(false);
            }
        }
    }

    /**
     * A linear scan that returns on the first unread notification. An empty list returns false.
     */
    private final  boolean hasUnreadNotifications() {
        // Fetch all device notifications from the device service
        List<LHDeviceNotification> notifications = deviceService.getAllDeviceNotifications();
        Intrinsics.checkExpressionValueIsNotNull(notifications, "deviceService.allDeviceNotifications");

        Iterator<LHDeviceNotification> iterator = notifications.iterator();

        while (iterator.hasNext()) {
            LHDeviceNotification notification = iterator.next();
            if (!notification.isRead) {
                return true;
            }
        }
        // all notifications are read, return false
        return false;
    }

    /**
     * Static bridges used by the anonymous undo callback to reach the private deviceService field
     * and refreshNotificationList.
     */
    public static final DeviceService getDeviceService(NotificationsPresenter presenter) {
        return presenter.deviceService;
    }

    public static final void refreshNotificationListOf(NotificationsPresenter presenter) {
        presenter.refreshNotificationList();
    }
}
