/*
 * Stores the selected kid device's scheduled breaks in a list sorted by ScheduledBreakComparator
 * when loaded, and lets callers add, replace, delete and find entries by id. Editing works on a
 * separate object: setEditableScheduledBreak stores a new ScheduledBreak built from the given one
 * and notifies observers. The list entry is therefore a different object from the editable break
 * until the caller passes it to updateScheduledBreakForCurrentSelectedKidDevice. The two clear
 * methods differ in scope: clearScheduledBreaksCachedData keeps observers, while clearCachedData
 * also drops them.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.observer.ScheduledBreaksDataChangesObserver;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ScheduledBreakComparator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledBreaksRepositoryImpl implements ScheduledBreaksRepository {
   private ScheduledBreak editableScheduledBreak;
   private final List<ScheduledBreaksDataChangesObserver> scheduledBreaksObservers = new ArrayList<>();
   /**
    * The getter returns this list itself, and both clear methods empty it in place, so lists
    * handed out earlier are emptied as well.
    */
   private List<ScheduledBreak> scheduledBreaksForCurrentSelectedKidDevice = new ArrayList<>();

   @Override
   public void clearCachedData() {
      this.scheduledBreaksForCurrentSelectedKidDevice.clear();
      this.scheduledBreaksObservers.clear();
      this.editableScheduledBreak = (ScheduledBreak)null;
   }

   @Override
   public List<ScheduledBreak> getScheduledBreaksForCurrentSelectedKidDevice() {
      return this.scheduledBreaksForCurrentSelectedKidDevice;
   }

   @Override
   public void setScheduledBreaksForCurrentSelectedKidDevice(List<? extends ScheduledBreak> scheduledBreaks) {
      Intrinsics.checkParameterIsNotNull(scheduledBreaks, "scheduledBreaks");
      // Sorts the caller's list in place before copying, so the argument's order changes too. The
      // stored list is a separate mutable copy.
      Collections.sort(scheduledBreaks, (Comparator)(new ScheduledBreakComparator()));
      this.scheduledBreaksForCurrentSelectedKidDevice = CollectionsKt.toMutableList((Collection)scheduledBreaks);
   }

   @Override
   public void addScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak) {
      // A null break is ignored. Added breaks go to the end without sorting, so the list keeps
      // comparator order only if callers add in order.
      if (scheduledBreak != null) {
         this.scheduledBreaksForCurrentSelectedKidDevice.add(scheduledBreak);
      }

   }

   @Override
   public void updateScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak) {
      int index = 0;

      for (ScheduledBreak current : this.scheduledBreaksForCurrentSelectedKidDevice) {
         int nextIndex = index + 1;
         // Throws if the counter has overflowed past Integer.MAX_VALUE and wrapped negative.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         int id = current.getId();
         // Matches by id and replaces the first entry with that id in the same position. A null
         // argument or an unknown id leaves the list unchanged.
         if (scheduledBreak != null && id == scheduledBreak.getId()) {
            this.scheduledBreaksForCurrentSelectedKidDevice.set(index, scheduledBreak);
            return;
         }
         index = nextIndex;
      }

   }

   @Override
   public void deleteScheduledBreakForCurrentSelectedKidDevice(ScheduledBreak scheduledBreak) {
      int index = 0;

      for (ScheduledBreak current : this.scheduledBreaksForCurrentSelectedKidDevice) {
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         int id = current.getId();
         if (scheduledBreak != null && id == scheduledBreak.getId()) {
            // Returning right after the removal stops the iteration before it can continue over
            // the modified list.
            this.scheduledBreaksForCurrentSelectedKidDevice.remove(index);
            return;
         }
         index = nextIndex;
      }

   }

   @Override
   public void setEditableScheduledBreak(ScheduledBreak scheduledBreak) {
      // A non-null break sends the changed callback. Null clears the editable break and sends the
      // deleted callback instead.
      if (scheduledBreak != null) {
         this.editableScheduledBreak = new ScheduledBreak(scheduledBreak);
         this.notifyScheduledBreaksObserversAboutEditableScheduledBreakChanges();
      } else {
         this.editableScheduledBreak = (ScheduledBreak)null;
         this.notifyScheduledBreaksObserversAboutEditableScheduledBreakDeleting();
      }

   }

   @Override
   public ScheduledBreak getEditableScheduledBreak() {
      return this.editableScheduledBreak;
   }

   @Override
   public void deleteScheduledBreakById(int id) {
      ScheduledBreak scheduledBreak = this.getScheduledBreakById(id);
      // An unknown id finds nothing, so nothing is removed.
      if (scheduledBreak != null) {
         this.scheduledBreaksForCurrentSelectedKidDevice.remove(scheduledBreak);
      }

   }

   @Override
   public ScheduledBreak getScheduledBreakById(int id) {
      for (ScheduledBreak scheduledBreak : this.scheduledBreaksForCurrentSelectedKidDevice) {
         // Returns the first break with this id, or null when there is none.
         if (scheduledBreak.id == id) {
            return scheduledBreak;
         }
      }

      return null;
   }

   @Override
   public int getScheduledBreakPositionInListById(int id) {
      int index = 0;

      for (ScheduledBreak scheduledBreak : this.scheduledBreaksForCurrentSelectedKidDevice) {
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         // For example, ids [4, 9, 2] with id 9 give 1, and an id not present gives -1.
         if (scheduledBreak.getId() == id) {
            return index;
         }
         index = nextIndex;
      }

      return -1;
   }

   @Override
   public void clearEditableSelectedScheduledBreak() {
      // Unlike setEditableScheduledBreak(null), this clears the editable break without notifying
      // observers.
      this.editableScheduledBreak = (ScheduledBreak)null;
   }

   @Override
   public void clearScheduledBreaksCachedData() {
      this.editableScheduledBreak = (ScheduledBreak)null;
      this.scheduledBreaksForCurrentSelectedKidDevice.clear();
   }

   @Override
   public void registerScheduledBreaksObserver(ScheduledBreaksDataChangesObserver observer) {
      Intrinsics.checkParameterIsNotNull(observer, "observer");
      // No duplicate check is made, so an observer added twice is notified twice.
      this.scheduledBreaksObservers.add(observer);
   }

   @Override
   public void removeScheduledBreaksObserver(ScheduledBreaksDataChangesObserver observer) {
      Intrinsics.checkParameterIsNotNull(observer, "observer");
      this.scheduledBreaksObservers.remove(observer);
   }

   @Override
   public void notifyScheduledBreaksObserversAboutEditableScheduledBreakChanges() {
      for (ScheduledBreaksDataChangesObserver observer : this.scheduledBreaksObservers) {
         observer.onEditableSelectedScheduledBreakChanged();
      }

   }

   @Override
   public void notifyScheduledBreaksObserversAboutEditableScheduledBreakDeleting() {
      for (ScheduledBreaksDataChangesObserver observer : this.scheduledBreaksObservers) {
         observer.onEditableSelectedScheduledBreakDeleted();
      }

   }
}
