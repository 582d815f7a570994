/*
 * Callback run when the selected device's daily restrictions change.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.observer;

public interface DailyTimeRestrictionsObserver {
    void onDailyTimeRestrictionsChanged();
}
