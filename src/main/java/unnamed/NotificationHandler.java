/*
 * Takes device notifications, converts each one to a local record with a lazily created
 * DeviceService, and saves the records. It then posts a DeviceNotificationAlertEvent on the
 * default EventBus when every converted record counts as processed. The other methods answer count
 * and status questions by asking the same service instance.
 */
package unnamed;

import com.fenvarex.LHException;
import com.fenvarex.appdetox.dinnertime.common.devnotifications.DeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.database.objectmodel.LHDeviceNotification;
import com.fenvarex.appdetox.dinnertime.control.logic.model.DeviceNotificationAlertEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import de.greenrobot.event.EventBus;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class NotificationHandler {

	public static final Companion Companion = new Companion(null);

	public final void handleNotifications(List<? extends DeviceNotification> notifications) {
		if (ByteUtils.isEmpty((Collection) notifications)) {
			return;
		}

		try {
			ArrayList<LHDeviceNotification> list = new ArrayList<LHDeviceNotification>();

			for (DeviceNotification item : notifications) {
				// Items the service cannot convert come back null and are skipped, so fewer
				// records than inputs may be saved.
				LHDeviceNotification converted = getDeviceService2().toLocalNotification(item);
				if (converted != null) {
					list.add(converted);
				}
			}

			getDeviceService2().saveNotifications((java.util.List<? extends LHDeviceNotification>) list);

			// With an empty list the check loop never runs and the alert is still posted, e.g.
			// when every conversion returned null.
			postAlertIfAllProcessed(list, getDeviceService2());
		} catch (LHException exception) {
			CrashLogger.logError("NotificationHandler", (Throwable) exception);
		} catch (JSONException exception) {
			CrashLogger.logError("NotificationHandler", (Throwable) exception);
		}
	}

	private final void postAlertIfAllProcessed(ArrayList<LHDeviceNotification> list, DeviceService deviceService) {

		for (LHDeviceNotification item : list) {
			if (!deviceService.isProcessed(item)) {
				return;
			}
		}

		EventBus.getDefault().post(new DeviceNotificationAlertEvent());
	}

	public final boolean hasNotifications() {
		return getDeviceService2().countNotifications() > 0L;
	}

	public final long getNotificationCount() {
		return getDeviceService2().countNotifications();
	}

	/**
	 * True only for a non-empty list whose items all count as processed; an empty or null list
	 * gives false.
	 */
	public final boolean hasPendingNotifications() {
		List<LHDeviceNotification> list = getDeviceService2().getNotifications();
		if (allProcessed(getDeviceService2(), list)) {
			return true;
		}
		return false;
	}

	private final boolean allProcessed(DeviceService deviceService, List<? extends LHDeviceNotification> notifications) {
		java.util.Collection collection = (java.util.Collection) notifications;
		// XOR with true negates isEmpty, so this is true only for a non-null, non-empty
		// collection.
		boolean ifEmptyResult = collection != null && collection.isEmpty() ^ true;
		if (!ifEmptyResult) {
			return false;
		}

		for (LHDeviceNotification item : notifications) {
			if (!deviceService.isProcessed(item)) {
				return false;
			}
		}
		return true;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}

	/**
	 * The lazy value runs DeviceServiceFactory on first access and reuses that one DeviceService
	 * afterwards. The default lazy mode is synchronized, so concurrent first calls still build
	 * only one instance.
	 */
	private final DeviceService getDeviceService2() {
		Lazy lazy = this.deviceService;
		KProperty property = delegatedProperties[0];
		return (DeviceService) lazy.getValue();
	}

	private final Lazy deviceService = LazyKt.lazy((Function0) DeviceServiceFactory.INSTANCE);

	static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(
			new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NotificationHandler.class), "deviceService",
					"getDeviceService()Lcom/fenvarex/appdetox/dinnertime/control/logic/DeviceService;"))};
}
