/*
 * Declares registering, removing and notifying observers of daily time restriction changes,
 * implemented by the daily restrictions repository.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.observer;

public interface DailyTimeReistrictionsObservable {
    void registerDailyTimeReistrictionsObserver(DailyTimeRestrictionsObserver dailyTimeRestrictionsObserver);

    void removeDailyTimeRestrictionsObserver(DailyTimeRestrictionsObserver dailyTimeRestrictionsObserver);

    void notifyObserversAboutTimeRestrictionsChanges();
}
