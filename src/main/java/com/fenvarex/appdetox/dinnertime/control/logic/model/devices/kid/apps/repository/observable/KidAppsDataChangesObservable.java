/*
 * Declares a subject that adds and removes kid app data observers and announces time-limit,
 * locked-app and allowed-app changes to them.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.apps.repository.observable;

public interface KidAppsDataChangesObservable {

    void registerKidAppsDataChangesObserver(KidAppsDataChangesObserver observer);

    void removeKidAppsDataChangesObserver(KidAppsDataChangesObserver observer);

    void notifyObserversAboutAppTimeLimitChanges();

    void notifyObserversAboutLockedKidAppsChanges();

    void notifyObserversAboutAllowedKidAppsChanges();

}
