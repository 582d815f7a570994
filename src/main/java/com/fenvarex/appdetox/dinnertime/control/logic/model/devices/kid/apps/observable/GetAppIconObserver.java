/*
 * Callback for app icon loads, receiving the AppIconInfo on success, or that same info plus the
 * cause on failure.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo;

public interface GetAppIconObserver {
    void onLoadingAppIconSucceed(AppIconInfo appIconInfo);

    void onLoadingAppIconFailed(AppIconInfo appIconInfo, Throwable throwable);
}
