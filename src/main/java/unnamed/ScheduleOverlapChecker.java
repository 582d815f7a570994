/*
 * Decides whether a scheduled break collides with any other enabled break that shares at least one
 * day. overlapsAny skips entries with the same id or that are disabled. It filters by hasCommonDay
 * on comma-split day strings, then compares time ranges, allowing either range to wrap past
 * midnight when its start is greater than its end. An empty list gives false.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.List;

public class ScheduleOverlapChecker {

    public static boolean overlapsAny(ScheduledBreak breakToCheck, List<ScheduledBreak> breaks) {
        int newStart = breakToCheck.getStartTime();
        int newEnd = breakToCheck.getEndTime();

        for(ScheduledBreak b : breaks) {
            if (b.getId() == breakToCheck.getId() || !b.isEnabled()) {
                continue;
            }
            int start = b.getStartTime();
            int end = b.getEndTime();

            String[] daysThatApply1 = breakToCheck.getAppliedDays().split(",");
            String[] daysThatApply2 = b.getAppliedDays().split(",");
            if(!hasCommonDay(daysThatApply1, daysThatApply2)) {
                continue;
            }

            // A shared start or a shared end counts as overlap immediately.
            if (newStart == start || newEnd == end) {
                return true;
            }
            // Tests whether a new endpoint lies strictly inside the existing range. Example:
            // existing 10–14 and new 12–16 give 12 > 10 and 12 < 14, so true. In the wrapping
            // case, existing 20–7 means any new endpoint above 20 or below 7 is inside.
            if (start < end) {
                if ((newStart > start && newStart < end) ||
                        (newEnd > start && newEnd < end)) {
                    return true;
                }
            } else if (start > end) { // 8PM-7AM
                if ((newStart > start || newStart < end) ||
                        (newEnd > start || newEnd < end)) {
                    return true;
                }
            }

            // The mirror test catches an existing range fully inside the new one. Example: new
            // 9–15 around existing 10–14 gives 10 > 9 and 10 < 15, so true.
            if (newStart < newEnd) {
                if ((start > newStart && start < newEnd) ||
                        (end > newStart && end < newEnd)) {
                    return true;
                }
            } else if (newStart > newEnd) { //5PM-9AM
                if ((start > newStart || start < newEnd) ||
                        (end > newStart || end < newEnd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there is a common day that both apply
     * @return if has common day
     */
    public static boolean hasCommonDay(String[] daysThatApply1, String[] daysThatApply2) {
        for(String day1 : daysThatApply1) {
            for(String day2 : daysThatApply2) {
                // Days are compared exactly as split, with no trimming, so "Mon" and " Mon" do not
                // match. The first match returns true.
                if(day1.equals(day2)) {
                    return true;
                }
            }
        }

        return false;
    }
}
