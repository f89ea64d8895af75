/*
 * Exercises the app's data helpers without any screen: CalenDataBaseHelper inserts and filters
 * calendars, EventDataBaseHelper inserts events and expands them into occurrences for a time
 * window, and ReminderHelper stores reminders. addCalendar and addEvent build rows the way the
 * app's screens write them, and list reduces a window's occurrences to a sorted set of "begin-end
 * title" strings so whole results compare regardless of order. Tests cover one-off events, weekly,
 * weekly-with-UNTIL, monthly nth-weekday and yearly series, cancelled single occurrences, deletes
 * that cascade, and the all-day UTC/local conversion. Times are built in UTC through utc, so
 * expected values do not depend on the machine's zone.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract.Calendars;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeSet;

/** The app's data helpers on the calendar provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private Context ctx;
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own helper objects;
	 * every helper call takes the context explicitly.
	 */
	private final CalenDataBaseHelper calens = new CalenDataBaseHelper();
	private final EventDataBaseHelper events = new EventDataBaseHelper();

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
	}

	/** Values as AddCalenActivity.addCalendar writes them. */
	private long addCalendar(String accName, String accType, String name, int access) {
		ContentValues v = TestCalendarData.calendarValues(accName, accType, name);
		// Access levels follow CalendarContract: 700 is owner level and 200 read-only, which is
		// what separates the two Google calendars below.
		v.put(Calendars.CALENDAR_ACCESS_LEVEL, access);
		v.put(Calendars.CALENDAR_TIME_ZONE, "UTC");
		v.put(Calendars.ALLOWED_REMINDERS, "1,0,2,3");
		// Returns the new row's id, which the tests expect to be positive.
		return calens.insertCalendar(ctx, accName, accType, v);
	}

	/**
	 * m0 is the zero-based month, as in java.util.Calendar; clear() drops the current time and
	 * milliseconds, so utc(y, 0, 1, 9, 0) is exactly January 1 at 09:00 UTC.
	 */
	private static long utc(int y, int m0, int d, int h, int min) {
		GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		g.clear();
		g.set(y, m0, d, h, min);
		return g.getTimeInMillis();
	}

	/** Values as EditEventActivity.newSaveData writes them; rrule != null makes a series. */
	private long addEvent(long calId, String title, long start, long end, String rrule) {
		ContentValues v = new ContentValues();
		v.put("calendar_id", calId);
		v.put("hasAlarm", false);
		v.put("hasAttendeeData", 1);
		v.put("eventStatus", 1);
		v.put("title", title);
		v.put("allDay", 0);
		v.put("dtstart", start);
		v.put("eventTimezone", "UTC");
		// A one-off event stores dtend; a series stores duration instead, as CalendarContract
		// requires for recurring events.
		if (rrule == null) {
			v.put("dtend", end);
		} else {
			v.put("rrule", rrule);
			// Duration is RFC 5545 text in whole seconds; a 30-minute event gives "P1800S".
			v.put("duration", "P" + (end - start) / 1000 + "S");
		}
		v.put("availability", 0);
		v.put("accessLevel", 0);
		return events.insertEventForCalendar(ctx, v);
	}

	private TreeSet<String> list(long begin, long end) {
		TreeSet<String> seen = new TreeSet<>();
		// Each occurrence must belong to the "Tiny" account, the only account these event tests
		// use; the set collapses duplicates, so a repeated occurrence would be counted once.
		for (DOEvent d : events.getAllEventsList(ctx, begin, end, "")) {
			assertEquals("Tiny", d.getAccount_name());
			seen.add(d.getBegin() + "-" + d.getEnd() + " " + d.getTitle());
		}
		return seen;
	}

	@Test
	public void insertedCalendarIsFoundByItsKind() {
		// Only the LOCAL calendar may come back from getAllLocalCalens, and of the two Google
		// calendars only the owner-level one from getCanModifySyncedGoogleCalens.
		long local = addCalendar("Tiny", "LOCAL", "Work", 700);
		addCalendar("me@gmail.com", "com.google", "Shared", 200);
		long google = addCalendar("me@gmail.com", "com.google", "Mine", 700);
		assertTrue(local > 0);

		ArrayList<DOCalendar> l = calens.getAllLocalCalens(ctx);
		assertEquals(1, l.size());
		assertEquals(local, (long) l.get(0).get_id());
		assertEquals("Work", l.get(0).getCalendar_displayName());
		assertEquals(1, (int) l.get(0).getVisible());
		// access levels arrive as text "500" and must compare as numbers
		ArrayList<DOCalendar> g = calens.getCanModifySyncedGoogleCalens(ctx);
		assertEquals(1, g.size());
		assertEquals(google, (long) g.get(0).get_id());
	}

	@Test
	public void eventsListHasOneOffAndWeeklyOccurrencesInsideWindowOnly() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		// 2024-01-01 is a Monday
		addEvent(cal, "Standup", utc(2024, 0, 1, 9, 0), utc(2024, 0, 1, 9, 30), "FREQ=WEEKLY;WKST=SU;BYDAY=MO");
		addEvent(cal, "Dentist", utc(2024, 0, 17, 10, 0), utc(2024, 0, 17, 11, 0), null);
		addEvent(cal, "Old", utc(2023, 11, 1, 10, 0), utc(2023, 11, 1, 11, 0), null);

		TreeSet<String> expected = new TreeSet<>();
		expected.add(utc(2024, 0, 15, 9, 0) + "-" + utc(2024, 0, 15, 9, 30) + " Standup");
		expected.add(utc(2024, 0, 17, 10, 0) + "-" + utc(2024, 0, 17, 11, 0) + " Dentist");
		expected.add(utc(2024, 0, 22, 9, 0) + "-" + utc(2024, 0, 22, 9, 30) + " Standup");
		// The window runs from the 14th to the 27th, so it holds the Mondays of the 15th and 22nd
		// and Dentist on the 17th; the Mondays of the 1st and 8th and the December event fall
		// before it.
		assertEquals(expected, list(utc(2024, 0, 14, 0, 0), utc(2024, 0, 27, 23, 59)));
		// The November window ends before every event starts, so even the endless weekly series
		// yields nothing there.
		assertEquals(new TreeSet<String>(), list(utc(2023, 10, 1, 0, 0), utc(2023, 10, 30, 0, 0)));
	}

	/** "Only this occurrence" of a local weekly series, written as the editor writes it. */
	@Test
	public void cancelledOccurrenceOfLocalSeriesIsHidden() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		// end stops one millisecond before the fourth Monday, so the window holds exactly three
		// weekly occurrences.
		long monday = utc(2024, 0, 1, 9, 0), week = 7 * 86400000L, end = monday + 3 * week - 1;
		long id = addEvent(cal, "Standup", monday, monday + 1800000L, "FREQ=WEEKLY;WKST=SU;BYDAY=MO");
		assertEquals(3, list(monday, end).size());
		DOEvent second = null;
		for (DOEvent d : events.getAllEventsList(ctx, monday, end, ""))
			if (d.getBegin() == monday + week)
				second = d;
		// The occurrence carries the series row's id, which the exception row below must point
		// back to.
		assertEquals(id, (long) second.getEvent_id());
		cancel(second);

		TreeSet<String> expected = new TreeSet<>();
		expected.add(monday + "-" + (monday + 1800000L) + " Standup");
		expected.add((monday + 2 * week) + "-" + (monday + 2 * week + 1800000L) + " Standup");
		assertEquals(expected, list(monday, end));

		// a second "only this" deletion in the same series: both occurrences stay hidden
		for (DOEvent d : events.getAllEventsList(ctx, monday, end, ""))
			if (d.getBegin() == monday + 2 * week)
				cancel(d);
		// After the third Monday is cancelled too, only the first occurrence is left.
		expected.remove((monday + 2 * week) + "-" + (monday + 2 * week + 1800000L) + " Standup");
		assertEquals(expected, list(monday, end));
	}

	/** Writes the exception row that deleting only this occurrence writes. */
	private void cancel(DOEvent occurrence) {
		ContentValues ex = new ContentValues();
		ex.put("title", occurrence.getTitle());
		ex.put("eventTimezone", occurrence.getEventTimezone());
		ex.put("allDay", occurrence.getAllDay());
		ex.put("calendar_id", occurrence.getCalendar_id());
		ex.put("dtstart", occurrence.getBegin());
		ex.put("dtend", occurrence.getEnd());
		// The exception row names its series through original_id and original_sync_id and the
		// occurrence through originalInstanceTime; eventStatus 2 is CalendarContract's
		// STATUS_CANCELED, which hides that instance.
		ex.put("original_sync_id", occurrence.get_sync_id());
		ex.put("original_id", occurrence.getEvent_id());
		ex.put("originalInstanceTime", occurrence.getBegin());
		ex.put("eventStatus", 2);
		events.insertEventForCalendar(ctx, ex);
	}

	/** A series cut at an occurrence gets UNTIL after its BYDAY list; every listed weekday stays. */
	@Test
	public void weeklyDaysFollowedByUntilAreAllShown() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		// The series is cut by an UNTIL that comes after BYDAY: Monday the 1st and Wednesday the
		// 3rd fall before the cut-off at 00:00 on the 7th, and the following Monday does not.
		addEvent(cal, "Gym", utc(2024, 0, 1, 18, 0), utc(2024, 0, 1, 19, 0), "FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE;UNTIL=20240107T000000Z");

		TreeSet<String> expected = new TreeSet<>();
		expected.add(utc(2024, 0, 1, 18, 0) + "-" + utc(2024, 0, 1, 19, 0) + " Gym");
		expected.add(utc(2024, 0, 3, 18, 0) + "-" + utc(2024, 0, 3, 19, 0) + " Gym");
		assertEquals(expected, list(utc(2024, 0, 1, 0, 0), utc(2024, 0, 31, 0, 0)));
	}

	/** Monthly on the second Tuesday, as the repeat dialog writes it, in a month after the start's. */
	@Test
	public void monthlyNthWeekdayIsShownInLaterMonth() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		// 2024-01-09 and 2024-03-12 are second Tuesdays
		addEvent(cal, "Club", utc(2024, 0, 9, 19, 0), utc(2024, 0, 9, 20, 0), "FREQ=MONTHLY;WKST=SU;BYDAY=2TU");

		TreeSet<String> expected = new TreeSet<>();
		expected.add(utc(2024, 2, 12, 19, 0) + "-" + utc(2024, 2, 12, 20, 0) + " Club");
		// Only the March occurrence is asked for, so a rule evaluated against the start month
		// alone would return nothing.
		assertEquals(expected, list(utc(2024, 2, 1, 0, 0), utc(2024, 2, 31, 0, 0)));
	}

	/** An endless yearly series, in a year after its start. */
	@Test
	public void yearlySeriesIsShownInLaterYear() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		// Without COUNT or UNTIL the series repeats each year on March 12, so a March window four
		// years later holds one occurrence.
		addEvent(cal, "Birthday", utc(2020, 2, 12, 10, 0), utc(2020, 2, 12, 11, 0), "FREQ=YEARLY;WKST=SU");

		TreeSet<String> expected = new TreeSet<>();
		expected.add(utc(2024, 2, 12, 10, 0) + "-" + utc(2024, 2, 12, 11, 0) + " Birthday");
		assertEquals(expected, list(utc(2024, 2, 1, 0, 0), utc(2024, 2, 31, 0, 0)));
	}

	@Test
	public void deletesTakeDependentRowsAlong() {
		long cal = addCalendar("Tiny", "LOCAL", "Home", 700);
		long ev = addEvent(cal, "Dentist", utc(2024, 0, 17, 10, 0), utc(2024, 0, 17, 11, 0), null);
		addEvent(cal, "Gym", utc(2024, 0, 18, 10, 0), utc(2024, 0, 18, 11, 0), null);
		new ReminderHelper(ctx).newReminder(new DOReminder(null, ev, 15, 1));
		assertEquals(1, new ReminderHelper(ctx).getAllReminder(ev).size());

		// delEvents reports one deleted row, and the reminder written for that event must be gone
		// while Gym stays listed.
		assertEquals(1, events.delEvents(ctx, ev));
		assertTrue(new ReminderHelper(ctx).getAllReminder(ev).isEmpty());
		assertEquals(1, list(utc(2024, 0, 1, 0, 0), utc(2024, 1, 1, 0, 0)).size());

		// Deleting the calendar also removes its remaining event from the list.
		assertEquals(1, calens.delCalendarById(ctx, cal));
		assertTrue(list(utc(2024, 0, 1, 0, 0), utc(2024, 1, 1, 0, 0)).isEmpty());
	}

	/** All-day events are stored at UTC midnight; the views and widgets place them by local date. */
	@Test
	public void allDayUtcMidnightBecomesLocalMidnightAndBack() {
		String tz = "America/New_York";
		GregorianCalendar local = new GregorianCalendar(TimeZone.getTimeZone(tz));
		local.clear();
		local.set(2024, 2, 10); // the day the clocks go forward there
		long utcMidnight = utc(2024, 2, 10, 0, 0);
		// On this day New York is still five hours behind UTC at midnight, so local midnight lies
		// five hours after UTC midnight; the two calls must map each value onto the other, with a
		// null context.
		assertEquals(local.getTimeInMillis(), Utils.convertAlldayUtcToLocal(null, utcMidnight, tz));
		assertEquals(utcMidnight, Utils.convertAlldayLocalToUTC(null, local.getTimeInMillis(), tz));
	}
}
