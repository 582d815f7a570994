/*
 * Holds two lookup tables that turn enum ordinals into case numbers. The first maps SUNDAY to 1
 * and SATURDAY to 2, and the second maps WEEKDAYS to 1 and WEEKEND to 2.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily;

import com.fenvarex.shared.objectmodel.DayOfWeek;

import unnamed.DayGroup;

public final class DailyTimeRestrictionsRepositoryImpl$WhenMappings {
   public static final int[] $EnumSwitchMapping$0;
   public static final int[] $EnumSwitchMapping$1;

   static {
      // Each array is sized by its enum's value count, so every ordinal is a valid index, and
      // unlisted constants stay 0.
      int[] mapping = new int[DayOfWeek.values().length];
      mapping[DayOfWeek.SUNDAY.ordinal()] = 1;
      mapping[DayOfWeek.SATURDAY.ordinal()] = 2;
      $EnumSwitchMapping$0 = mapping;
      mapping = new int[DayGroup.values().length];
      mapping[DayGroup.WEEKDAYS.ordinal()] = 1;
      mapping[DayGroup.WEEKEND.ordinal()] = 2;
      $EnumSwitchMapping$1 = mapping;
   }
}
