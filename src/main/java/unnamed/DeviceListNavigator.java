/*
 * Adds nothing to ActivityNavigator; it only passes the BaseActivity up to the base constructor.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.common.ui.v2.base.BaseActivity;

public final class DeviceListNavigator extends ActivityNavigator {

    public DeviceListNavigator(BaseActivity activity) {
        super(activity);
    }

}
