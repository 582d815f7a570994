/*
 * Declares display helpers for scheduled breaks: a display name, an icon resource id from type and
 * name, and text forms of day names.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled;

import com.fenvarex.shared.objectmodel.ScheduledBreak;

public interface ScheduledBreaksResourceProvider {

   String getCorrectedScheduledBreakNameForDisplay(ScheduledBreak scheduledBreak);

   int getScheduledBreakIconResId(ScheduledBreak.Type type, String name);

   String getFullDayNameByShortName(String shortName);

   String getAppliedDaysForScheduledBreaksAsText(String days);
}
