/*
 * Display operations for the list of kid devices: info text, count, icons, progress, colour,
 * loading state and animation. It also exposes the currently selected index and the per-device
 * fragments. The BaseView contract is inherited.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDevice;

import java.util.List;

public interface KidDevicesView extends BaseView {

    void setIcons(ImageView[] icons);

    void showInfoRes(int res);

    void showInfo2(String info);

    void setCount(int count);

    void setIconRes(int res);

    void setProgress2(int progress);

    void setMaxItems(int max);

    int getSelectedIndex();

    void setColor(int color);

    void refresh();

    void dismiss();

    void setLoading(boolean loading);

    /**
     * Returns the fragments that display the devices. Each of them can be matched to the selected
     * index.
     */
    List<Fragment> getDeviceFragments();

    void showDevices(List<ConsolidatedDevice> devices);

    void playAnimation(Animation animation);

}
