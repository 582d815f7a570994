/*
 * Decides from the wall clock whether the current minute lies inside one of a list of daily break
 * windows, or is about to. computeState walks the breaks in list order and stops at the first one
 * that denies or warns, keeping it in currentBreak. The controller then reads that break through
 * getElapsed. Windows may cross midnight, and each break applies only on the weekdays named in its
 * days string.
 */
package unnamed;

import com.fenvarex.shared.objectmodel.DayOfWeek;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class ScheduledIntervalState extends TimeLimitTracker {

	/**
	 * Reused by currentMinuteOfDay, which resets it to the current time on every call.
	 */
	private Calendar calendar;

	/**
	 * The break behind the last non-ALLOWED result, or null after an ALLOWED one.
	 */
	private BreakInfo currentBreak = null;
	
	private List<BreakInfo> breaks;

	public ScheduledIntervalState(LimitStatus initState, long initTime,
			List<BreakInfo> breaks) {
		super(initState, initTime);
		this.breaks = breaks;
		this.calendar = Calendar.getInstance();
	}

	/**
	 * Ignores both time arguments and reads the wall clock instead. Because the first break that
	 * denies or warns ends the loop, an earlier break in the list wins over a later one.
	 */
	@Override
	protected LimitStatus computeState(long initTime, long currentTime) {
		LimitStatus state = LimitStatus.ALLOWED;
		int minuteOfDay = currentMinuteOfDay();
		for (BreakInfo br : breaks) {
			currentBreak = br;
			// A break whose start and end minute are equal is never applied.
			if (br.getStartMinute() == br.getEndMinute()) {
				continue;
			}
			// Looked up fresh on each pass, so the overnight shift below affects only the break
			// being checked.
			int dayOfWeek = Calendar.getInstance().get(
					Calendar.DAY_OF_WEEK);
			// The part of an overnight break after midnight belongs to the previous weekday.
			if (br.getStartMinute() > br.getEndMinute() && minuteOfDay < br.getEndMinute()) {
				dayOfWeek = dayOfWeek == Calendar.SUNDAY ? Calendar.SATURDAY : dayOfWeek - 1;
			}
			DayOfWeek day = DayOfWeek.Companion.fromCalendarDay(dayOfWeek);
			if (br.getDays().contains(day.name())) {
				// The end minute is exclusive. Example: 22:00 to 07:00 is stored as 1320 and 420.
				// At 23:30 (1410) 1320 <= 1410, so DENIED; at 07:00 the next day (420) 420 < 420
				// fails, so not DENIED.
				if ((br.getStartMinute() < br.getEndMinute() && br.getStartMinute() <= minuteOfDay && minuteOfDay < br
						.getEndMinute())
						|| (br.getStartMinute() > br.getEndMinute() && (br
								.getStartMinute() <= minuteOfDay || minuteOfDay < br.getEndMinute()))) {
					state = LimitStatus.DENIED;
					break;
				} else {
					// Counts the minutes to the break's start, wrapping past midnight: at 1316
					// before a 1320 start it is 4, giving ALERT1; at 1439 before a 0 start it is
					// 1, giving ALERT2. The weekday tested here is the current one.
					if (minutesUntil(
							br.getStartMinute(),
							minuteOfDay)
							<= 1) {
						state = LimitStatus.ALERT2;
						break;
					} else if (minutesUntil(
							br.getStartMinute(),
							minuteOfDay)
							<= 5) {
						state = LimitStatus.ALERT1;
						break;
					}
				}
			}
		}
		// Needed because the loop leaves the last inspected break in currentBreak even when none
		// applied.
		if (state == LimitStatus.ALLOWED)
			currentBreak = null;
		return state;
	}

	/**
	 * minutes is the target minute and delta the current one. Adding 1440 when the target lies
	 * earlier in the day keeps the result between 0 and 1439 for minute-of-day inputs.
	 */
	private int minutesUntil(int minutes, int delta) {
		int minutesUntil = 0;
		if (minutes < delta) {
			minutesUntil += 24 * 60;
		}
		return minutesUntil + minutes - delta;
	}

	/**
	 * The controller reads this after an update to build its ScheduledBlockRestriction and to
	 * check the permitted apps.
	 */
	public BreakInfo getElapsed() {
		return currentBreak;
	}

	/**
	 * Always false, so the controller's cache never evicts this tracker by itself.
	 */
	@Override
	public boolean isLimitReached() {
		return false;
	}

	/**
	 * Minutes since local midnight, from 0 to 1439; e.g. 23:30 gives 1410.
	 */
	private int currentMinuteOfDay() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		return hourOfDay * 60 + minute;
	}

	/**
	 * Snapshot of one scheduled break. Start and end are minutes of the day, and days is a string
	 * searched for weekday names.
	 */
	public static final class BreakInfo {

		private long id;
		private ScheduledBreak.Type type;
		private int startMinute;
		private int endMinute;
		private String name;
		private String days;
		private String message;
		private HashSet<Long> appIds;

		public BreakInfo(long id, ScheduledBreak.Type type,
				int startMinute, int endMinute, String name,
				String days, String message, HashSet<Long> appIds) {
			this.id = id;
			this.type = type;
			this.startMinute = startMinute;
			this.endMinute = endMinute;
			this.name = name;
			this.days = days;
			this.message = message;
			this.appIds = appIds;
		}

		public long getId() {
			return id;
		}

		public ScheduledBreak.Type getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getDays() {
			return days;
		}

		public int getStartMinute() {
			return startMinute;
		}

		public int getEndMinute() {
			return endMinute;
		}

		public String getMessage() {
			return message;
		}

		public HashSet<Long> getAppIds() {
			return appIds;
		}

	}

}
