/*
 * Mutable time of day held in hour, minute and second fields. The add methods carry seconds into
 * minutes and minutes into hours, and wrap hours into 0..23; differenceMillis relies on this to
 * get a forward gap. compareWith and compareTo order times, and isBetween builds range tests on
 * them. parse, now and format convert to and from text and the device clock. Constructors store
 * values without range checks, and unset builds a sentinel that isUnset and compareTo recognise.
 */
package com.quatevo.leengl.timing;

import android.annotation.SuppressLint;

import java.util.Calendar;

public class TimeOfDay {
	public int hour;
	public int minute;
	public int second;

	public TimeOfDay(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public TimeOfDay(TimeOfDay time) {
		this.copyFrom(time);
	}

	public TimeOfDay(int hour, int minute) {
		this(hour, minute, 0);
	}

	public static long differenceMillis(TimeOfDay time1, TimeOfDay time2) {
		TimeOfDay difference = new TimeOfDay(time1);
		// Subtracting time2 with carry and wrap gives the gap forward from time2 to time1. For
		// example, 01:00:00 minus 23:30:00 borrows to 00:30:00, then wraps the hours to 01:30:00,
		// giving 5400000 ms.
		difference.addSeconds(-time2.second);
		difference.addMinutes(-time2.minute);
		difference.addHours(-time2.hour);
		return ((difference.hour * 3600) + (difference.minute * 60) + difference.second) * 1000;
	}

	public static TimeOfDay unset() {
		return new TimeOfDay(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public static TimeOfDay parse(String text, int defaultHour, int defaultMinute) {
		// Splitting on any non-digit means "7:30" and "7.30" both give two parts. "07:30:00" gives
		// three parts and "7:" gives one (Java drops the trailing empty part), so both fall back
		// to the defaults. ":30" fails in parseInt and also falls back. Values are not
		// range-checked, so "99:99" is kept as 99 and 99.
		String[] timeItems = text.split("\\D");
		if (timeItems == null || timeItems.length != 2) {
			return new TimeOfDay(defaultHour, defaultMinute);
		}
		Integer hour, minute;
		try {
			hour = Integer.parseInt(timeItems[0]);
			minute = Integer.parseInt(timeItems[1]);
		} catch (NumberFormatException e) {
			hour = minute = null;
		}
		if (hour == null || minute == null) {
			return new TimeOfDay(defaultHour, defaultMinute);
		}
		return new TimeOfDay(hour, minute);
	}

	public static TimeOfDay now() {
		Calendar now = Calendar.getInstance();
		return new TimeOfDay(now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
	}

	private int wrapHour(int hour) {
		while (hour >= 24) {
			hour -= 24;
		}
		while (hour < 0) {
			hour += 24;
		}
		return hour;
	}

	private int carryMinutes(int minute) {
		if (minute >= 60) {
			int hours = minute / 60;
			minute -= hours * 60;
			this.addHours(hours);
		}
		if (minute < 0) {
			// The +1 keeps exact multiples from borrowing an extra hour: -60 gives -1 hour and 0
			// minutes, while -61 gives -2 hours and 59 minutes.
			int hours = (minute + 1) / 60 - 1;
			minute += hours * -60;
			this.addHours(hours);
		}
		return minute;
	}

	private int carrySeconds(int second) {
		if (second >= 60) {
			int minutes = second / 60;
			second -= minutes * 60;
			this.addMinutes(minutes);
		}
		if (second < 0) {
			// Same borrow rule as carryMinutes, applied to seconds, with one minute per 60
			// seconds.
			int minutes = (second + 1) / 60 - 1;
			second += minutes * -60;
			this.addMinutes(minutes);
		}
		return second;
	}

	/**
	 * Returns 1 when the given time is later than this one, 0 when they are equal and -1 when it
	 * is earlier. So a.compareTo(b) is positive when b comes after a.
	 */
	public int compareWith(int hour, int minute, int second) {
		if (hour > this.hour) return 1;
		if (hour == this.hour) {
			if (minute > this.minute) return 1;
			if (minute == this.minute) {
				if (second > this.second) return 1;
				if (second == this.second) return 0;
			}
		}
		return -1;
	}

	public TimeOfDay addHours(int hours) {
		this.hour = this.wrapHour(this.hour + hours);
		return this;
	}

	@SuppressLint("DefaultLocale")
	public String format(boolean use12hour) {
		int hour = this.hour;
		if (use12hour) {
			String ampm = "AM";
			if (hour >= 12) ampm = "PM";
			// Midnight shows as 12 AM and hours after noon drop by 12, so 13:05 formats as "01:05
			// PM" and 12:00 as "12:00 PM".
			if (hour == 0) {
				hour = 12;
			} else if (hour < 1 || hour > 12) {
				hour -= 12;
			}
			return String.format("%02d:%02d %s", hour, this.minute, ampm);
		} else {
			return String.format("%02d:%02d", hour, this.minute);
		}
	}

	public TimeOfDay addMinutes(int minutes) {
		this.minute = this.carryMinutes(this.minute + minutes);
		return this;
	}

	public void copyFrom(TimeOfDay time) {
		this.hour = time.hour;
		this.minute = time.minute;
		this.second = time.second;
	}

	public boolean isUnset() {
		return (this.hour == Integer.MAX_VALUE) && (this.minute == Integer.MAX_VALUE);
	}

	public TimeOfDay addSeconds(int seconds) {
		this.second = this.carrySeconds(this.second + seconds);
		return this;
	}

	public boolean isBetween(TimeOfDay from, TimeOfDay to, boolean allowNegativeRanges) {
		// When from, to and this are all equal, the time counts as inside.
		if (from.compareTo(to) == 0 && from.compareTo(this) == 0) return true;

		if (allowNegativeRanges) {
			// When to is later than from, the range runs from from (inclusive) to to (exclusive).
			// Otherwise it wraps past midnight: with from 22:00 and to 06:00, 23:00 and 05:00 are
			// inside and 12:00 is not. Equal bounds reach the wrap test and cover the whole day.
			if (from.compareTo(to) > 0) {
				return (from.compareTo(this) >= 0 && to.compareTo(this) < 0);
			}
			return to.compareTo(this) < 0 || from.compareTo(this) >= 0;
		}
		// evaluate with the bounds swapped
		return this.isBetween(to, from, true);
	}

	public int compareTo(TimeOfDay value) {
		// Two unset times compare equal here; in any other case the sentinel fields are compared
		// like ordinary values.
		if (value.isUnset() && this.isUnset()) return 0;
		return this.compareWith(value.hour, value.minute, value.second);
	}

	public long toMillis() {
		// Seconds since midnight times 1000, so 01:30:00 gives 5400000.
		return ((this.hour * 3600) + (this.minute * 60) + this.second) * 1000;
	}
}
