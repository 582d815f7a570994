/*
 * Keeps an in-memory list of per-day TimeRestriction entries for the selected kid device and
 * derives two limits from it: the largest allowed usage time over Saturday and Sunday, and the
 * largest over the other days. Callers load the list with
 * setTimeRestrictionsForCurrentSelectedKidDevice, then read limits or push one time to a whole day
 * group with updateTimeRestrictionsByTimeLimitType. That update changes the stored entries in
 * place and then notifies every registered observer. The editable day group is separate state that
 * callers set before editing, and clearCachedData resets the list, observers and that state
 * together.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeLimits;
import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.TimeRestriction;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.observer.DailyTimeRestrictionsObserver;
import com.fenvarex.shared.objectmodel.DayOfWeek;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import unnamed.DayGroup;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DailyTimeRestrictionsRepositoryImpl implements DailyTimeRestrictionsRepository {
   /**
    * Starts empty, so limit reads before loading return zeros. The getter hands out this list
    * itself, so caller changes show up here.
    */
   private List<TimeRestriction> timeRestrictionsForCurrentSelectedKidDevice = new ArrayList<>();
   /**
    * Null until setEditableTimeLimitType is called, and null again after clearCachedData.
    */
   private DayGroup editableTimeLimitType;
   private List<DailyTimeRestrictionsObserver> dailyTimeRestrictionsObservers = new ArrayList<>();

   @Override
   public void setTimeRestrictionsForCurrentSelectedKidDevice(List<TimeRestriction> timeRestrictions) {
      Intrinsics.checkParameterIsNotNull(timeRestrictions, "timeRestrictions");
      List<TimeRestriction> restrictions;
      if (timeRestrictions.isEmpty()) {
         // No restrictions yet: one empty restriction for each day of the week
         List<TimeRestriction> defaultRestrictions = new ArrayList<>(7);
         int dayNumber = 0;
         while (dayNumber < 7) {
            // The pre-increment yields day numbers 1 to 7, so fromCalendarDay is never called with 0.
            defaultRestrictions.add(new TimeRestriction(DayOfWeek.Companion.fromCalendarDay(++dayNumber), 0, null));
         }
         restrictions = defaultRestrictions;
      } else {
         // A non-empty input is copied into a new mutable list, so later edits to the caller's
         // list do not reach this one, though the TimeRestriction objects are shared.
         restrictions = CollectionsKt.toMutableList((Collection) timeRestrictions);
      }

      this.timeRestrictionsForCurrentSelectedKidDevice = restrictions;
   }

   @Override
   public List<TimeRestriction> getTimeRestrictionsForCurrentSelectedKidDevice() {
      return this.timeRestrictionsForCurrentSelectedKidDevice;
   }

   @Override
   public TimeLimits getWeekendAndWeekdaysTimeLimit() {
      int weekendLimit = 0;
      int weekdaysLimit = 0;
      // Takes the maximum per group rather than a sum. For example, Saturday 60 and Sunday 90 give
      // a weekend limit of 90. An empty list leaves both limits at 0.
      for (TimeRestriction timeRestriction : this.timeRestrictionsForCurrentSelectedKidDevice) {
         DayOfWeek dayOfWeek = timeRestriction.getDayOfWeek();
         if (dayOfWeek == DayOfWeek.SUNDAY || dayOfWeek == DayOfWeek.SATURDAY) {
            if (weekendLimit < timeRestriction.getAllowedUsageTime()) {
               weekendLimit = timeRestriction.getAllowedUsageTime();
            }
            continue;
         }

         if (weekdaysLimit < timeRestriction.getAllowedUsageTime()) {
            weekdaysLimit = timeRestriction.getAllowedUsageTime();
         }
      }

      // Weekend goes first, and getTodayLimit relies on this order when it reads component1 and
      // component2.
      return new TimeLimits(weekendLimit, weekdaysLimit);
   }

   @Override
   public int getTodayLimit() {
      TimeLimits timeLimits = this.getWeekendAndWeekdaysTimeLimit();
      int weekendLimit = timeLimits.component1();
      int weekdaysLimit = timeLimits.component2();
      // Today's group is read from the device clock on each call, so the result changes between
      // Friday and Saturday without any reload.
      DayGroup todayType = this.getTimeLimitTypeByCurrentDay();
      switch (todayType) {
      case WEEKDAYS:
         return weekdaysLimit;
      case WEEKEND:
         return weekendLimit;
      default:
         // getTimeLimitTypeByCurrentDay returns only WEEKDAYS or WEEKEND, so this branch is not
         // reached from here.
         throw new NoWhenBranchMatchedException();
      }
   }

   @Override
   public void setEditableTimeLimitType(DayGroup timeLimitType) {
      Intrinsics.checkParameterIsNotNull(timeLimitType, "timeLimitType");
      this.editableTimeLimitType = timeLimitType;
   }

   @Override
   public DayGroup getEditableTimeLimitType() {
      return this.editableTimeLimitType;
   }

   private final DayGroup getTimeLimitTypeByCurrentDay() {
      DayGroup dayGroup;
      // Calendar.DAY_OF_WEEK: Monday (2) to Friday (6) are weekdays
      switch (Calendar.getInstance().get(7)) {
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
         dayGroup = DayGroup.WEEKDAYS;
         break;
      // Sunday (1) and Saturday (7) fall through to WEEKEND.
      default:
         dayGroup = DayGroup.WEEKEND;
      }

      return dayGroup;
   }

   @Override
   public void updateTimeRestrictionsByTimeLimitType(int allowedUsageTime, DayGroup timeLimitType) {
      Intrinsics.checkParameterIsNotNull(timeLimitType, "timeLimitType");
      // Any group other than WEEKEND updates every entry that is not Saturday or Sunday. For
      // example, 120 with WEEKEND sets both weekend days to 120 and leaves the rest. Changes are
      // made on the shared objects in place.
      for (TimeRestriction timeRestriction : this.timeRestrictionsForCurrentSelectedKidDevice) {
         if (timeLimitType == DayGroup.WEEKEND) {
            if (timeRestriction.getDayOfWeek() == DayOfWeek.SUNDAY || timeRestriction.getDayOfWeek() == DayOfWeek.SATURDAY) {
               timeRestriction.setAllowedUsageTime(allowedUsageTime);
            }
         } else {
            if (timeRestriction.getDayOfWeek() != DayOfWeek.SUNDAY && timeRestriction.getDayOfWeek() != DayOfWeek.SATURDAY) {
               timeRestriction.setAllowedUsageTime(allowedUsageTime);
            }
         }
      }

      // Observers are notified once, after all entries are updated, even when no entry matched.
      this.notifyObserversAboutTimeRestrictionsChanges();
   }

   @Override
   public void registerDailyTimeReistrictionsObserver(DailyTimeRestrictionsObserver observer) {
      Intrinsics.checkParameterIsNotNull(observer, "observer");
      // No duplicate check is made, so an observer registered twice gets each notification twice.
      this.dailyTimeRestrictionsObservers.add(observer);
   }

   @Override
   public void removeDailyTimeRestrictionsObserver(DailyTimeRestrictionsObserver observer) {
      Intrinsics.checkParameterIsNotNull(observer, "observer");
      this.dailyTimeRestrictionsObservers.remove(observer);
   }

   @Override
   public void notifyObserversAboutTimeRestrictionsChanges() {
      for (DailyTimeRestrictionsObserver observer : this.dailyTimeRestrictionsObservers) {
         observer.onDailyTimeRestrictionsChanged();
      }

   }

   @Override
   public void clearCachedData() {
      // Empties the current list object in place, so a list obtained earlier from the getter is
      // emptied too. Observers are dropped as well and must register again.
      this.timeRestrictionsForCurrentSelectedKidDevice.clear();
      this.dailyTimeRestrictionsObservers.clear();
      this.editableTimeLimitType = (DayGroup)null;
   }
}
