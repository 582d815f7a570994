/*
 * The device monitor presenter uses this to drive its screen. It has visibility switches for the
 * running, offline and no-app cards and the close button, text and image setters, and measurement
 * hooks on the running app name label, together with a setter for that label's line limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

public interface KidDeviceMonitorView extends BaseView {
    ViewTreeObserver getRunningAppNameViewTreeObserver();

    int getRunningAppNameHeight();

    int getRunningAppNameWidth();

    void setNoAppRunningVisibility(int visibility);

    void setOfflineDeviceStateVisibility(int visibility);

    void setRunningAppInfoVisibility(int visibility);

    void setCloseRunningAppButtonVisibility(int visibility);

    void setTimeLimitsImageResource(int resId);

    void setTimeLimitsBackgroundResource(int resId);

    void setDeviceState(String state);

    void setOfflineAppIcon(Bitmap iconBitmap);

    void setOfflineAppName(String appName);

    void setRunningAppIcon(Bitmap iconBitmap);

    void setRunningAppName(String appName);

    void setRunningAppNameMaxLines(int maxLines);

    void setRunningAppStateIcon(Drawable iconDrawable);
}
