package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled;

import android.content.Context;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.DayOfWeek;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

/**
 * Display names and icons of scheduled breaks. Days are stored as DayOfWeek names separated by
 * commas and shown by their three-letter short names ("Mon"), as on the day toggles.
 */
public final class ScheduledBreaksResourceProviderImpl implements ScheduledBreaksResourceProvider {

   @Override
   public String getCorrectedScheduledBreakNameForDisplay(ScheduledBreak scheduledBreak) {
      if (scheduledBreak == null) {
         return "";
      }
      // Bed time is always shown under its label; other breaks under their own name.
      if (ScheduledBreak.Type.safeValue(scheduledBreak.getType()) == ScheduledBreak.Type.BED_TIME) {
         return getContext().getString(R.string.text_bed_time);
      }
      return scheduledBreak.getDisplayName() == null ? "" : scheduledBreak.getDisplayName();
   }

   @Override
   public int getScheduledBreakIconResId(ScheduledBreak.Type type, String name) {
      return ScheduledBreak.Type.safeValue(type) == ScheduledBreak.Type.BED_TIME ? R.drawable.ic_bed_normal
            : R.drawable.ic_scheduled_normal;
   }

   /**
    * "Mon" gives "MONDAY"; a short name that matches no day throws IllegalArgumentException.
    */
   @Override
   public String getFullDayNameByShortName(String shortName) {
      for (DayOfWeek day : DayOfWeek.values()) {
         if (shortName != null && shortName.equalsIgnoreCase(getShortName(day))) {
            return day.name();
         }
      }
      throw new IllegalArgumentException("Unknown day: " + shortName);
   }

   @Override
   public String getAppliedDaysForScheduledBreaksAsText(String days) {
      StringBuilder text = new StringBuilder();
      for (String name : days.split(",")) {
         for (DayOfWeek day : DayOfWeek.values()) {
            if (day.name().equals(name.trim())) {
               if (text.length() > 0) {
                  text.append(", ");
               }
               text.append(getShortName(day));
            }
         }
      }
      return text.toString();
   }

   private static String getShortName(DayOfWeek day) {
      return day.name().charAt(0) + day.name().substring(1, 3).toLowerCase();
   }

   private static Context getContext() {
      return DinnerTimePlusApplication.getContext();
   }
}
