package unnamed;

import android.graphics.Bitmap;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;

/**
 * Device list callbacks; devices are passed as ConsolidatedDevice or addressed by uid.
 */
public interface DeviceListView {

    void addDevice(ConsolidatedDevice consolidatedDevice);

    void updateDevice(ConsolidatedDevice consolidatedDevice);

    void removeDevice(long devideUid);

    void updateDeviceCounts(long deviceUid, int consolidatedUid, int totalUid);

    /**
     * Icons are addressed by the pair of ids and arrive as ready bitmaps.
     */
    void setAppIcon(long oppId, long appId, Bitmap bitmap);

    void setCurrentAppIcon(long oppId, long appId, Bitmap bitmap);

    void showDevice(ConsolidatedDevice consolidatedDevice);
}
