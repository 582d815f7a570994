/*
 * Contract the kid-apps presenter uses to update the list screen: show the apps, set the "enable
 * all" switch and the visibilities, and find a row's holder by app id.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.ConsolidatedDeviceApplication;

import java.util.List;

public interface KidAppsStatesListView extends BaseView {

    void setEnableAllAppsVisibility(int visibility);

    AppViewHolder findViewHolderForItemId(long appId);

    void showKidApps(List<ConsolidatedDeviceApplication> appsList);

    void setEnableAllAppsChecked(boolean checked);

    void setAdditionalProgressVisibility(int visibility);
}
