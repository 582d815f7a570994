/*
 * Contract for an object that observers of scheduled-break data register with and are removed
 * from, and that tells them when the editable break is changed or deleted.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer;

public interface ScheduledBreaksDataChangesObservable {

    void registerScheduledBreaksObserver(ScheduledBreaksDataChangesObserver observer);

    void removeScheduledBreaksObserver(ScheduledBreaksDataChangesObserver observer);

    void notifyScheduledBreaksObserversAboutEditableScheduledBreakChanges();

    void notifyScheduledBreaksObserversAboutEditableScheduledBreakDeleting();
}
