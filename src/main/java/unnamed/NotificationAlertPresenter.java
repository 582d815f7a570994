/*
 * Shows a popup for the first of the device's new notifications. It renders the icon, title, time
 * and message, shows the device name for non-text-message types, and shows a count of the other
 * new notifications. It then marks that first notification read and clears the new flag on every
 * fetched notification, saving each one back through DeviceService. When nothing is new, or when
 * the popup is closed, the dialog is dismissed. Dismissing the alert opens the notifications
 * screen before the dialog closes.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.fenvarex.appdetox.dinnertime.common.devnotifications.TextMessageDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class NotificationAlertPresenter extends BasePresenter implements NotificationAlertView {

    private final ActivityNavigator alertHandler;

    private final NotificationDialogView view;

    public NotificationAlertPresenter(NotificationDialogView view, ActivityNavigator alertHandler) {
        super((BaseView) view);

        this.view = view;
        this.alertHandler = alertHandler;
    }

    @Override
    public void loadData() {
        this.showNewestAlert();
    }

    private final void showNewestAlert() {
        DeviceService deviceService = new DeviceService();

        List<LHDeviceNotification> newNotifications = deviceService.getNewNotifications();
        Intrinsics.checkExpressionValueIsNotNull(newNotifications, "newNotifications");

        // An empty list goes to the else branch, which dismisses the dialog instead of showing an
        // empty alert.
        if (!((Collection) newNotifications).isEmpty()) {
            LHDeviceNotification notificationForAlert = CollectionsKt.first(newNotifications);
            NotificationDialogView view = this.view;
            if (view != null) {
                if (notificationForAlert != null) {
                    DeviceNotificationUi.Companion formatter = DeviceNotificationUi.Companion;
                    Intrinsics.checkExpressionValueIsNotNull(notificationForAlert, "notificationForAlert");
                    Drawable icon = formatter.getNotificationIcon(notificationForAlert);
                    // A null icon leaves the view's current icon unchanged.
                    if (icon != null) {
                        view.setIcon(icon);
                    }

                    view.setTitle(DeviceNotificationUi.Companion.getTitle(notificationForAlert).toString());

                    view.setTimestamp(DeviceNotificationUi.Companion.getTimestampText(notificationForAlert).toString());

                    view.setMessage(DeviceNotificationUi.Companion.getMessage(notificationForAlert).toString());

                    // Handle device name visibility based on notification type
                    if (notificationForAlert.getDeviceNotification() instanceof TextMessageDeviceNotification) {
                        // 8 and 0 are Android's View.GONE and View.VISIBLE. Text-message
                        // notifications hide the device name, and all other types show it with the
                        // name filled in.
                        view.setDeviceNameVisibility(8);
                    } else {
                        view.setDeviceNameVisibility(0);
                        String deviceName = notificationForAlert.deviceName;
                        Intrinsics.checkExpressionValueIsNotNull(deviceName, "notificationForAlert.deviceName");
                        view.setDeviceName(deviceName);
                    }
                    // Show the count of additional new notifications
                    if (newNotifications.size() > 1) {
                        view.setCountVisibility(0);
                        view.setCount(String.valueOf(newNotifications.size() - 1));
                    }

                    // Only the displayed notification is marked read. The loop below persists it
                    // together with the others, so this flag is saved too.
                    notificationForAlert.isRead = true;

                    // Every fetched notification, including the displayed one, has its new flag
                    // cleared and is saved individually.
                    Iterator iterator = newNotifications.iterator();

                    // Mark all notifications as seen
                    while (iterator.hasNext()) {
                        LHDeviceNotification notification = (LHDeviceNotification) iterator.next();
                        notification.isNew = false;
                        deviceService.saveNotification(notification);
                    }
                }
            }

    } else {
            NotificationDialogView view = this.view;
            if (view != null) {
                view.dismissDialog();
            }
        }

    }
        /**
         * Closes without navigating, unlike onDismissAlert.
         */
        @Override
        public void onClose() {
            NotificationDialogView dialogView = this.view;
            if (dialogView != null) {
                dialogView.dismissDialog();
            }
        }

        @Override
        public void onDismissAlert() {
            // The navigator and the view are each null-guarded separately, so a missing navigator
            // still lets the dialog close.
            ActivityNavigator navigationRouter = this.alertHandler;
            if (navigationRouter != null) {
                navigationRouter.openNotifications();
            }

            NotificationDialogView view = this.view;
            if (view != null) {
                view.dismissDialog();
            }

        }
}
