/*
 * Declares how to request an app icon bitmap and cancel pending requests; results reach callers
 * through the inherited GetAppIconObservable observer methods, not a return value.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.icons

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable.GetAppIconObservable
import com.fenvarex.appdetox.dinnertime.control.logic.network.request.AppIconParameters

interface KidAppsIconsHandler: GetAppIconObservable {

    fun getAppIconBitmap(appIconParams: AppIconParameters, kidDeviceId: Long = -1)

    fun cancelExecutingRequests()
}
