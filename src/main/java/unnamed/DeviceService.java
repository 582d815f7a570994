/*
 * Turns incoming device notifications into local records and keeps them in the database through
 * DatabaseAccess. toLocalNotification builds an unsaved record marked new and unread, the save
 * methods store it, and the list and count methods read back what is stored, with a missing list
 * read as empty.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Device notifications stored in the LHDeviceNotification table. A notification is new until the
 * alert has shown it, and unread until it is opened or marked read.
 */
public final class DeviceService {

    private final DatabaseAccess databaseAccess = new DatabaseAccess();

    /**
     * Returns null for a notification of an unknown kind.
     */
    public final LHDeviceNotification toLocalNotification(DeviceNotification notification) throws LHException, JSONException {
        if (notification == null) {
            throw new LHException("No device notification");
        }
        // The notification is written to JSON and read back. A null result means its kind is not
        // recognised, and the stored text is this JSON.
        String json = DeviceNotification.Companion.toJSON(notification).toString();
        if (DeviceNotification.Companion.fromJSON(new org.json.JSONObject(json)) == null) {
            return null;
        }
        LHDeviceNotification local = new LHDeviceNotification();
        local.deviceNotification = json;
        local.isNew = true;
        local.isRead = false;
        // Name and time zone start empty, so a device not among the connected kid devices still
        // gets non-null fields.
        local.deviceName = "";
        local.deviceTimezone = "";
        ConsolidatedDevice device = ControlAppRepositoryEntry.INSTANCE.getConnectedKidDevicesRepository().getKidDeviceById(notification.getDeviceId());
        if (device != null) {
            local.deviceName = device.getDescription();
            local.deviceTimezone = device.getDeviceTimeZone();
        }
        return local;
    }

    /**
     * Saves each record in list order, one database call per record.
     */
    public final void saveNotifications(List<? extends LHDeviceNotification> notifications) {
        for (LHDeviceNotification notification : notifications) {
            saveNotification(notification);
        }
    }

    public final void saveNotification(LHDeviceNotification notification) {
        databaseAccess.saveNotification(notification);
    }

    public final void deleteNotification(LHDeviceNotification notification) {
        databaseAccess.deleteNotification(notification);
    }

    public final void clearNotifications() {
        // Reads every stored record first, then deletes them one at a time.
        List<LHDeviceNotification> notifications = getAllDeviceNotifications();
        for (LHDeviceNotification notification : notifications) {
            deleteNotification(notification);
        }
    }

    public final List<LHDeviceNotification> getAllDeviceNotifications() {
        List<LHDeviceNotification> notifications = databaseAccess.getAllNotifications();
        // A null from the database becomes an empty list, so callers can iterate without a check.
        return notifications != null ? notifications : new ArrayList<LHDeviceNotification>();
    }

    public final List<LHDeviceNotification> getNewNotifications() {
        List<LHDeviceNotification> notifications = databaseAccess.getNewNotifications();
        return notifications != null ? notifications : new ArrayList<LHDeviceNotification>();
    }

    /**
     * The notifications not yet shown in the alert.
     */
    public final List<LHDeviceNotification> getNotifications() {
        return getNewNotifications();
    }

    /**
     * True while the notification still waits for the alert.
     */
    public final boolean isProcessed(LHDeviceNotification notification) {
        // Reads the isNew flag of the record as held in memory, not as stored in the database.
        return notification.isNew;
    }

    /**
     * Unread notifications, for the main screen badge.
     */
    public final long countNotifications() {
        // A negative count from the database is reported as 0.
        return Math.max(databaseAccess.countUnread(), 0L);
    }
}
