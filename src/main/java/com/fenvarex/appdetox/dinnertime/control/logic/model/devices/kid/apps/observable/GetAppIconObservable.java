/*
 * Contract for a source of app icon loads: observers register and unregister, and the source
 * reports each load's outcome for an AppIconInfo, with the error on failure.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.observable;

import com.fenvarex.appdetox.dinnertime.control.logic.network.response.entity.AppIconInfo;

public interface GetAppIconObservable {
    void registerGetAppIconObserver(GetAppIconObserver observer);

    void removeGetAppIconObserver(GetAppIconObserver observer);

    void notifyObserversAboutSuccessLoading(AppIconInfo appIconInfo);

    void notifyObserversAboutFailureLoading(AppIconInfo appIconInfo, Throwable throwable);
}
