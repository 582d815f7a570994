/*
 * Checks the parent-side rules for scheduled breaks and daily limits through the shared repository
 * singleton, the presenter, the overlap checker and the day-name provider. Tests that use a
 * repository fill it first and then read it back, because its state is shared across the whole
 * run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvarex.appdetox.dinnertime.control.logic.model.ControlAppRepositoryEntry;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.daily.DailyTimeRestrictionsRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksRepository;
import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.restrictions.scheduled.ScheduledBreaksResourceProviderImpl;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Rules under the parent's break and limit screens: overlapping schedules are refused, days are
 * shown and stored by name, and a daily limit is set per weekday/weekend group.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledBreakRulesTest {

    /**
     * Builds a break from the default scheduled block, so it applies Mon to Fri, then overrides
     * id, start, end and enabled. Times are minutes from midnight, so 1380 is 23:00 and 1410 is
     * 23:30.
     */
    private static ScheduledBreak breakOf(int id, int start, int end, boolean enabled) {
        ScheduledBreak b = ScheduledBreak.generateScheduledBlock(1, "b" + id, new HashSet<Long>());
        b.id = id;
        b.startTime = start;
        b.endTime = end;
        b.enabled = enabled;
        return b;
    }

    @Test
    public void enablingABreakThatOverlapsBedTimeIsRefused() {
        ScheduledBreaksRepository repository = ControlAppRepositoryEntry.INSTANCE.getScheduledBreaksRepository();
        ScheduledBreak bedTime = ScheduledBreak.generateBedTime(1, "", new HashSet<Long>());
        bedTime.id = 1;
        bedTime.enabled = true;
        // 23:00-23:30 on weekdays lies inside bed time 22:00-07:00, which wraps past midnight.
        repository.setScheduledBreaksForCurrentSelectedKidDevice(Arrays.asList(bedTime, breakOf(2, 1380, 1410, false)));

        // Both collaborators are null, so the toggle must take effect through the repository
        // singleton for this test to pass.
        new ScheduledBreaksPresenter(null, null).setBreakEnabled(2, true);

        // The refusal shows only as break 2 still being disabled in the repository.
        assertFalse(repository.getScheduledBreakById(2).enabled);
    }

    @Test
    public void backToBackBreaksDoNotOverlap() {
        ArrayList<ScheduledBreak> others = new ArrayList<>(Arrays.asList(breakOf(1, 960, 1080, true)));
        // Break 2 starts at 1080, the same minute that break 1 ends (16:00-18:00 followed by
        // 18:00-19:00), so a shared boundary does not count as an overlap. Break 3 (1000-1100)
        // shares 1000-1080 with break 1 and does overlap.
        assertFalse(ScheduleOverlapChecker.overlapsAny(breakOf(2, 1080, 1140, true), others));
        assertTrue(ScheduleOverlapChecker.overlapsAny(breakOf(3, 1000, 1100, true), others));
    }

    @Test
    public void daysAreShownShortAndStoredByName() {
        ScheduledBreaksResourceProviderImpl provider = new ScheduledBreaksResourceProviderImpl();
        // The default block's days come back as short names joined by a comma and a space.
        assertEquals("Mon, Tue, Wed, Thu, Fri", provider.getAppliedDaysForScheduledBreaksAsText(
                ScheduledBreak.generateScheduledBlock(1, "", new HashSet<Long>()).getAppliedDays()));
        // The reverse lookup turns a short name into the upper-case full day name used for
        // storage.
        assertEquals("SATURDAY", provider.getFullDayNameByShortName("Sat"));
    }

    @Test
    public void aLimitIsSetPerWeekdayOrWeekendGroup() {
        DailyTimeRestrictionsRepository repository = ControlAppRepositoryEntry.INSTANCE.getDailyTimeRestrictionsRepository();
        // Clears the singleton's restrictions so that no earlier state affects the two group
        // limits.
        repository.setTimeRestrictionsForCurrentSelectedKidDevice(new ArrayList<>());
        repository.updateTimeRestrictionsByTimeLimitType(90, DayGroup.WEEKEND);
        repository.updateTimeRestrictionsByTimeLimitType(60, DayGroup.WEEKDAYS);

        // Weekend is set before weekdays, yet component1 holds the weekend value (90) and
        // component2 the weekday value (60), so the pair's order is fixed rather than following
        // call order.
        assertEquals(90, repository.getWeekendAndWeekdaysTimeLimit().component1());
        assertEquals(60, repository.getWeekendAndWeekdaysTimeLimit().component2());
    }
}
