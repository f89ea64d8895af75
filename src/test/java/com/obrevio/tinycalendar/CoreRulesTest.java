package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract.Calendars;

import com.android.providers.calendar.CalendarProvider;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
import com.obrevio.tinycalendar.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Rules of the core helpers that the views and widgets rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void monthLengthsAndWeekdaysMatchTheCalendar() {
		GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		for (int y = 1899; y <= 2101; y++) {
			for (int m = 0; m < 12; m++) {
				g.clear();
				g.set(y, m, 1);
				int days = CalenDateHelper.getDaysOfMonth(g.isLeapYear(y), m);
				assertEquals(y + "-" + m, g.getActualMaximum(Calendar.DAY_OF_MONTH), days);
				assertEquals(g.get(Calendar.DAY_OF_WEEK) - 1, CalenDateHelper.getWeekdayOfMonth1(y, m));
				g.set(Calendar.DATE, days);
				assertEquals(g.get(Calendar.DAY_OF_WEEK) - 1, CalenDateHelper.getWeekdayOfMonth2(y, m, days));
			}
		}
	}

	@Test
	public void customViewCodesGiveDaysThenWeeks() {
		int[] expected = {2, 3, 4, 5, 6, 7, 2, 3, 4};
		for (int code = 0; code < expected.length; code++) {
			assertEquals(expected[code], Main2ShowHelper.getCustomViewIndex(code));
		}
	}

	@Test
	public void allDayUtcMidnightBecomesLocalMidnightAndBack() {
		String tz = "America/New_York";
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(2024, 2, 10); // the day the clocks go forward there
		GregorianCalendar local = new GregorianCalendar(TimeZone.getTimeZone(tz));
		local.clear();
		local.set(2024, 2, 10);
		assertEquals(local.getTimeInMillis(), Utils.convertAlldayUtcToLocal(null, utc.getTimeInMillis(), tz));
		assertEquals(utc.getTimeInMillis(), Utils.convertAlldayLocalToUTC(null, local.getTimeInMillis(), tz));
	}

	@Test
	public void paletteColoursMapToDisplayAndBack() {
		Context c = RuntimeEnvironment.getApplication();
		int[] befor = c.getResources().getIntArray(R.array.calen_rgb_befor);
		int[] shown = c.getResources().getIntArray(R.array.calen_rgb_after_nonallday);
		assertEquals(befor.length, shown.length);
		assertEquals(befor.length, c.getResources().getIntArray(R.array.calen_rgb_after_allday).length);
		assertEquals(0xFFAC725E, befor[0]);
		for (int i = 0; i < befor.length; i++) {
			assertEquals(shown[i], EditEventHelper.getCalenColor2Show(c, befor[i], 0));
			assertEquals(befor[i], EditEventHelper.getCalenColor2Save(c, shown[i], 0));
		}
		int[] events = c.getResources().getIntArray(R.array.event_rgb_befor);
		assertEquals(new MyApplication().COLOR_EVENT_NAME.length, events.length);
		assertEquals(c.getResources().getIntArray(R.array.event_rgb_after_allday)[3],
				EditEventHelper.getEventColor2Show(c, events[3], 1));
		// a colour outside the palette is shown as it is
		assertEquals(0xFF123456, EditEventHelper.getEventColor2Show(c, 0xFF123456, 0));
	}

	/** "Only this occurrence" of a local weekly series, written as the editor writes it. */
	@Test
	public void cancelledOccurrenceOfLocalSeriesIsHidden() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		Context ctx = RuntimeEnvironment.getApplication();
		ContentValues cv = new ContentValues();
		cv.put(Calendars.ACCOUNT_NAME, "Tiny");
		cv.put(Calendars.ACCOUNT_TYPE, "LOCAL");
		cv.put(Calendars.NAME, "Home");
		cv.put(Calendars.CALENDAR_DISPLAY_NAME, "Home");
		cv.put(Calendars.CALENDAR_COLOR, 0xFF9FC6E7);
		cv.put(Calendars.CALENDAR_ACCESS_LEVEL, 700);
		cv.put(Calendars.OWNER_ACCOUNT, "Tiny");
		cv.put(Calendars.SYNC_EVENTS, 1);
		cv.put(Calendars.VISIBLE, 1);
		long cal = new CalenDataBaseHelper().insertCalendar(ctx, "Tiny", "LOCAL", cv);
		EventDataBaseHelper helper = new EventDataBaseHelper();
		long monday = 1704099600000L; // 2024-01-01 09:00 UTC
		long week = 7 * 86400000L;
		ContentValues ev = new ContentValues();
		ev.put("calendar_id", cal);
		ev.put("eventStatus", 1);
		ev.put("title", "Standup");
		ev.put("allDay", 0);
		ev.put("dtstart", monday);
		ev.put("eventTimezone", "UTC");
		ev.put("rrule", "FREQ=WEEKLY;WKST=SU;BYDAY=MO");
		ev.put("duration", "P1800S");
		long id = helper.insertEventForCalendar(ctx, ev);

		ArrayList<DOEvent> before = helper.getAllEventsList(ctx, monday, monday + 3 * week - 1, "");
		assertEquals(3, before.size());
		DOEvent second = before.get(0).getBegin() == monday + week ? before.get(0)
				: before.get(1).getBegin() == monday + week ? before.get(1) : before.get(2);
		assertEquals(id, (long) second.getEvent_id());

		ContentValues ex = new ContentValues();
		ex.put("title", second.getTitle());
		ex.put("eventTimezone", second.getEventTimezone());
		ex.put("allDay", second.getAllDay());
		ex.put("calendar_id", second.getCalendar_id());
		ex.put("dtstart", second.getBegin());
		ex.put("dtend", second.getEnd());
		ex.put("original_sync_id", second.get_sync_id());
		ex.put("original_id", second.getEvent_id());
		ex.put("originalInstanceTime", second.getBegin());
		ex.put("eventStatus", 2);
		helper.insertEventForCalendar(ctx, ex);

		ArrayList<DOEvent> after = new EventDataBaseHelper().getAllEventsList(ctx, monday, monday + 3 * week - 1, "");
		assertEquals(2, after.size());
		for (DOEvent d : after) {
			assertFalse(d.getBegin() == monday + week);
			assertTrue(d.getBegin() == monday || d.getBegin() == monday + 2 * week);
		}
	}
}
