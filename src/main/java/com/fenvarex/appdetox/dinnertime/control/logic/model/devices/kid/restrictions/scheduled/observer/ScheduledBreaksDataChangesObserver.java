/*
 * Callbacks an observer gets when the editable selected scheduled break is changed or deleted;
 * DefaultImpls gives static no-op bodies that an implementer can pass itself to as the fallback
 * for either callback.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer;

public interface ScheduledBreaksDataChangesObserver {

    void onEditableSelectedScheduledBreakChanged();

    void onEditableSelectedScheduledBreakDeleted();

    final class DefaultImpls {
        public static void onEditableSelectedScheduledBreakChanged(ScheduledBreaksDataChangesObserver thiz) {
            // do nothing
        }

        public static void onEditableSelectedScheduledBreakDeleted(ScheduledBreaksDataChangesObserver thiz) {
            // do nothing
        }
    }
}
