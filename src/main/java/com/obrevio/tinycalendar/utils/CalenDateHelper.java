package com.obrevio.tinycalendar.utils;

/**
 * Month arithmetic for the month grids. Months are 0-based as in Calendar.MONTH; weekdays run
 * from 0 = Sunday to 6 = Saturday.
 */
public class CalenDateHelper {

	private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public static int getDaysOfMonth(boolean isLeapYear, int month) {
		if (month == 1 && isLeapYear) {
			return 29;
		}
		return DAYS[month];
	}

	/**
	 * Weekday of the first day of the month.
	 */
	public static int getWeekdayOfFirstDay(int year, int month) {
		return getWeekday(year, month, 1);
	}

	/**
	 * Weekday of the given date (Zeller's congruence, Gregorian calendar).
	 */
	public static int getWeekday(int year, int month, int day) {
		int m = month + 1;
		int y = year;
		if (m < 3) {
			m += 12;
			y -= 1;
		}
		int k = y % 100;
		int j = y / 100;
		int h = (day + (13 * (m + 1)) / 5 + k + k / 4 + j / 4 + 5 * j) % 7;
		// h: 0 = Saturday, 1 = Sunday ...
		return (h + 6) % 7;
	}
}
