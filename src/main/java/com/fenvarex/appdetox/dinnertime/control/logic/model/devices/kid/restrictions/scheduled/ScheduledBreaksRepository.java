/*
 * Defines the contract for an in-memory store of the selected kid device's scheduled breaks. It
 * covers lookup by id, a single editable break held apart from the list, and notifications to
 * data-change observers. INCORRECT_SCHEDULED_BREAK_POSITION, -1, is what
 * getScheduledBreakPositionInListById returns when no break has the id, and the Companion repeats
 * the same constant.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer.ScheduledBreaksDataChangesObservable;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

public interface ScheduledBreaksRepository extends ScheduledBreaksDataChangesObservable {

   Companion Companion_2 = Companion.$$INSTANCE;
   int INCORRECT_SCHEDULED_BREAK_POSITION = -1;

   void setScheduledBreaksForCurrentSelectedKidDevice(List<? extends ScheduledBreak> scheduledBreaks);

   List<ScheduledBreak> getScheduledBreaksForCurrentSelectedKidDevice();

   void addScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak);

   void updateScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak);

   void deleteScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak);

   void setEditableScheduledBreak(ScheduledBreak scheduledBreak);

   ScheduledBreak getEditableScheduledBreak();

   void deleteScheduledBreakById(int id);

   ScheduledBreak getScheduledBreakById(int id);

   int getScheduledBreakPositionInListById(int id);

   void clearEditableSelectedScheduledBreak();

   /**
    * Clears the list and the editable break but, unlike clearCachedData, keeps observers
    * registered.
    */
   void clearScheduledBreaksCachedData();

   void clearCachedData();

   public static final class Companion {
      static final Companion $$INSTANCE = new Companion();
      public static final int INCORRECT_SCHEDULED_BREAK_POSITION = -1;

      private Companion() {
      }
   }
}
