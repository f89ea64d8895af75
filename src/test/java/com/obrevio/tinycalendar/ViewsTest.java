/*
 * Launches MainActivity as a returning user with each launch-view and custom-view setting, then
 * checks which fragment fills R.id.MainContainer and that a seeded event's title appears on
 * screen. setUp registers the calendar provider and one local calendar. Tests insert their events
 * before assertViewShows writes the preferences and launches, so the first load sees them. Further
 * tests check that the agenda lists all-day events before timed ones, that the day view's time
 * thread is gone after the activity is destroyed, and how an all-day bar draws east of UTC.
 * Another builds the mini-month "more" marker directly through HandlerDataHelper.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOMini;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.agendaView.AgendaFragment;
import com.obrevio.tinycalendar.fragment.CustomMiniFragment;
import com.obrevio.tinycalendar.fragment.CustomWeekFragment;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.MonthFragment;
import com.obrevio.tinycalendar.fragment.WeekAgendaFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;
import com.obrevio.tinycalendar.utils.HandlerDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/** Each of the seven calendar views, opened by MainActivity as its launch view, shows an event of its dates. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private long calId;

	@Before
	public void setUp() {
		TestCalendarData.provider();
		calId = TestCalendarData.localCalendar("Home");
	}

	/**
	 * dayOffset counts days from today; the event lasts one hour.
	 */
	private void addEvent(String title, int dayOffset, int hour, int minute) {
		TestCalendarData.event(calId, title, TestCalendarData.day(dayOffset, hour, minute).getTimeInMillis());
	}

	/** A returning user's start (no guide, defaults written) with the given launch and custom views. */
	private void assertViewShows(int view, String custom, Class<? extends Fragment> container, String title) {
		TestCalendarData.returningUser(calId, view, custom).commit();
		ActivityController<MainActivity> c = TestCalendarData.launch();
		MainActivity a = c.get();
		// Waits up to 6 s of clock without drawing. The container is asserted first, so a wrong
		// fragment is reported before a missing title.
		boolean shown = TestCalendarData.showsSoon(a, title, false);
		assertEquals(container, a.getSupportFragmentManager().findFragmentById(R.id.MainContainer).getClass());
		assertTrue("view " + view + "/" + custom + " shows " + title, shown);
		// Tearing down each controller lets one test launch several views in turn.
		c.pause().stop().destroy();
	}

	@Test
	public void timeGridViewsShowTheirEvents() {
		// early, so the hour grid shows it without scrolling
		addEvent("Standup", 0, 0, 30);
		// Launch view 5 gives CustomWeekFragment with custom "1" and CustomMiniFragment with
		// custom "6", so the custom setting selects the fragment; views 0 and 1 ignore it.
		assertViewShows(0, "6", DayFragment.class, "Standup");
		assertViewShows(1, "6", WeekFragment.class, "Standup");
		assertViewShows(5, "1", CustomWeekFragment.class, "Standup");
	}

	@Test
	public void weekAgendaAndMonthViewsShowTheirEvents() {
		addEvent("Dentist", 0, 9, 0);
		assertViewShows(2, "6", WeekAgendaFragment.class, "Dentist");
		assertViewShows(3, "6", MiniMonthFragment.class, "Dentist");
		assertViewShows(4, "6", MonthFragment.class, "Dentist");
		assertViewShows(5, "6", CustomMiniFragment.class, "Dentist");
	}

	@Test
	public void agendaShowsTheComingEvents() {
		addEvent("Review", 2, 15, 0);
		assertViewShows(6, "6", AgendaFragment.class, "Review");
	}

	@Test
	public void agendaListsAllDayEventsBeforeTimedOnes() {
		TestCalendarData.insertEvent(TestCalendarData.allDayValues(calId, "Holiday", TestCalendarData.day(2, 0, 0), 1, null));
		// a timed event over two days, starting on the holiday
		TestCalendarData.insertEvent(TestCalendarData.eventValues(calId, "Trip", TestCalendarData.at(2, 10), 48 * TestCalendarData.HOUR, null));
		TestCalendarData.returningUser(calId, 6, "6").commit();
		ActivityController<MainActivity> c = TestCalendarData.launch();
		MainActivity a = c.get();
		assertTrue(TestCalendarData.showsSoon(a, "Trip", false));
		List<String> texts = TestCalendarData.shownTexts(a.getWindow().getDecorView(), new ArrayList<String>());
		// Holiday must be found and must come before Trip in the depth-first order of on-screen
		// texts. The list goes into the failure message.
		assertTrue(texts.toString(), firstIndex(texts, "Holiday") >= 0 && firstIndex(texts, "Holiday") < firstIndex(texts, "Trip"));
		c.pause().stop().destroy();
	}

	private static int firstIndex(List<String> texts, String text) {
		for (int i = 0; i < texts.size(); i++)
			if (texts.get(i).contains(text))
				return i;
		// -1 when no text contains it, which fails the Holiday check above.
		return -1;
	}

	@Test
	public void dayViewStopsItsTimeLineThreadWhenClosed() {
		addEvent("Standup", 0, 0, 30);
		// Threads alive before the launch are excluded, so only a time thread that this launch
		// started can fail.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		assertViewShows(0, "6", DayFragment.class, "Standup");
		// Gives a stopping thread 1.5 s of clock after destroy to end.
		TestCalendarData.settle(1500, null);
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t + " still runs", !before.contains(t) && t.getClass().getName().endsWith("DaySubFragment$TimeThread"));
	}

	@Test
	public void miniMonthDrawsAnAllDayEventFromBeforeTheGridEastOfUtc() {
		TimeZone before = TimeZone.getDefault();
		// Tokyo is UTC+9, so an all-day event's UTC-midnight bounds fall at 09:00 local time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// two days before the grid's first Sunday to two days after it
			GregorianCalendar first = TestCalendarData.day(0, 0, 0);
			first.set(Calendar.DATE, 1);
			// Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), the date moves 1 - 4 - 2 = -5
			// days, to the Friday two days before the Sunday on or before the 1st. A 1st on a
			// Sunday moves -2.
			first.add(Calendar.DATE, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK) - 2);
			TestCalendarData.insertEvent(TestCalendarData.allDayValues(calId, "Camp", first, 4, null));
			assertViewShows(3, "6", MiniMonthFragment.class, "Camp");
		} finally {
			// Restores the zone so later tests run in the JVM default.
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void miniMonthMoreMarkerTakesTheSlotOfItsOwnDate() {
		// Launched only to have a live MainActivity to pass to HandlerDataHelper.
		TestCalendarData.returningUser(calId, 3, "6").commit();
		ActivityController<MainActivity> c = TestCalendarData.launch();
		ArrayList<String> days = new ArrayList<String>();
		ArrayList<Integer> width = new ArrayList<Integer>(), left = new ArrayList<Integer>();
		TreeMap<String, ArrayList<DOEvent>> bars = new TreeMap<String, ArrayList<DOEvent>>();
		// Seven consecutive dates, each cell 40 px wide with its left edge 41 px after the
		// previous one.
		for (int i = 0; i < 7; i++) {
			days.add("2026-01-0" + (4 + i));
			width.add(40);
			left.add(41 * i);
			bars.put(days.get(i), new ArrayList<DOEvent>());
		}
		// four two-day bars from the first date fill the four rows of both dates
		for (int k = 0; k < 4; k++) {
			bars.get(days.get(0)).add(bar(2, 1));
			bars.get(days.get(1)).add(bar(2, 0));
		}
		// A fifth, one-day bar on the second date finds all four rows taken.
		bars.get(days.get(1)).add(bar(1, 1));
		DOMini mini = new HandlerDataHelper(c.get()).getDOMini(false, bars, days, 42, 10, width, left, 0);
		assertEquals(4, mini.getPassEvent().size());
		assertEquals(1, mini.getMore().size());
		// The marker's left must equal the second date's left, 41 px.
		assertEquals(left.get(1).intValue(), mini.getMore().get(0).getRect().left);
		c.pause().stop().destroy();
	}

	/**
	 * Sets only the two fields this layout test needs, from its arguments.
	 */
	private static DOEvent bar(int days, int first) {
		DOEvent e = new DOEvent();
		e.setKuaday(days);
		e.setIsFirst(first);
		return e;
	}
}
