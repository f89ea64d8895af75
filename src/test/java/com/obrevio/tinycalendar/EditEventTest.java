/*
 * Drives EditEventActivity through Robolectric and checks what it writes to the Events, Reminders
 * and Attendees tables. setUp adds a local "Home" calendar and applies
 * TestCalendarData.editorDefaults to it; newEditor opens the editor as for a new event and expands
 * its more-options area. save taps Save and polls the main looper until the activity finishes,
 * because saving runs on another thread and reports back by a message. RepeatDialog is found among
 * the fragments after idling; tests set its fields, tap done, and read the rule through getRule or
 * the summary on the repeat button. Occurrences loaded through
 * EventDataBaseHelper.getAllEventsList are passed back to the editor as "doevent" to edit an
 * existing series.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.view.RepeatDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** The event editor: new events, repeat rules, splitting a series, the title check. */
@RunWith(RobolectricTestRunner.class)
public class EditEventTest {
	/**
	 * One hour in milliseconds; every test event lasts exactly one hour.
	 */
	private static final long HOUR = 3600000L;
	private Context ctx;
	private long cal;

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
		cal = TestCalendarData.insertCalendar(TestCalendarData.calendarValues("me@example.com", CalendarContract.ACCOUNT_TYPE_LOCAL, "Home"));
		TestCalendarData.editorDefaults(cal);
	}

	/** Next Monday at 10:00 in the home zone. */
	private static long nextMonday() {
		// Steps forward one day at a time from the calendar TestCalendarData.day returns until it
		// lands on a Monday, so the result is at most six days later.
		GregorianCalendar g = TestCalendarData.day(1, 10, 0);
		while (g.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
			g.add(Calendar.DATE, 1);
		return g.getTimeInMillis();
	}

	/** The editor for a new event, as the "+" button opens it, with all options shown. */
	private EditEventActivity newEditor(String title, long begin) {
		Intent intent = new Intent(ctx, EditEventActivity.class).putExtra("title", title)
				.putExtra("beginTime", begin).putExtra("endTime", begin + HOUR);
		EditEventActivity a = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		a.findViewById(R.id.moreoption_lin).performClick();
		return a;
	}

	/** Taps Save and waits for the save thread and its message. */
	private static void save(EditEventActivity a) throws InterruptedException {
		a.findViewById(R.id.dayfragment_event_save_rl).performClick();
		// Polls up to 200 times with 10 ms sleeps, about two seconds, idling the main looper each
		// round so the message that finishes the activity gets handled; it then expects result
		// code 2 and a "gc" extra.
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		assertNotNull(shadowOf(a).getResultIntent().getSerializableExtra("gc"));
	}

	private Cursor query(Uri uri, String selection, String... args) {
		// Sorting by _id returns rows in insertion order, so a series and a row split off from it
		// come back in a known order.
		return ctx.getContentResolver().query(uri, null, selection, args, "_id");
	}

	private static String text(Cursor c, String column) {
		// getString gives null for a NULL column, which is how the tests check that a one-off
		// event has no RRULE.
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private RepeatDialog openRepeat(EditEventActivity a) {
		a.findViewById(R.id.repeat_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is found by type rather than by tag, after idling so its show transaction has
		// committed; without it the test fails with an AssertionError.
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof RepeatDialog) {
				return (RepeatDialog) f;
			}
		}
		throw new AssertionError("no repeat dialog");
	}

	@Test
	public void newOneOffEventWithReminderAndAttendeeIsSaved() throws Exception {
		long begin = nextMonday();
		EditEventActivity a = newEditor("Dentist", begin);
		((EditText) a.findViewById(R.id.invite_people)).setText("Ann <ann@example.com>, ");
		save(a);

		Cursor c = query(Events.CONTENT_URI, "title = ?", "Dentist");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndexOrThrow(Events._ID));
		assertEquals(cal, c.getLong(c.getColumnIndexOrThrow(Events.CALENDAR_ID)));
		assertEquals(begin, c.getLong(c.getColumnIndexOrThrow(Events.DTSTART)));
		assertEquals(begin + HOUR, c.getLong(c.getColumnIndexOrThrow(Events.DTEND)));
		assertNull(text(c, Events.RRULE));
		c.close();
		// No reminder is picked in this test, yet exactly one 30-minute reminder row is expected.
		c = query(Reminders.CONTENT_URI, "event_id = ?", "" + id);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(30, c.getInt(c.getColumnIndexOrThrow(Reminders.MINUTES)));
		c.close();
		c = query(Attendees.CONTENT_URI, "event_id = ?", "" + id);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("ann@example.com", text(c, Attendees.ATTENDEE_EMAIL));
		assertEquals("Ann", text(c, Attendees.ATTENDEE_NAME));
		c.close();
	}

	@Test
	public void weeklyRuleFromTheRepeatDialogIsSavedAndReadBack() throws Exception {
		long begin = nextMonday();
		EditEventActivity a = newEditor("Class", begin);
		RepeatDialog dialog = openRepeat(a);
		android.app.Dialog d = dialog.getDialog();
		((EditText) d.findViewById(R.id.interval)).setText("2");
		((CheckBox) d.findViewById(R.id.checkBox6)).setChecked(true);
		((Spinner) d.findViewById(R.id.endSpinner)).setSelection(2);
		((EditText) d.findViewById(R.id.endCount)).setText("5");
		// The chosen interval 2, the extra weekday box and an end after 5 times must show up in
		// the summary on the repeat button.
		d.findViewById(R.id.repaet_done_btn).performClick();
		String summary = "Every 2 weeks on Mon, Fri; for 5 times";
		assertEquals(summary, ((TextView) a.findViewById(R.id.repeat_btn)).getText().toString());

		save(a);

		Cursor c = query(Events.CONTENT_URI, "title = ?", "Class");
		c.moveToFirst();
		// The parts come in the order FREQ, INTERVAL, COUNT, WKST, BYDAY; Monday comes from the
		// start day and Friday from checkBox6.
		assertEquals("FREQ=WEEKLY;INTERVAL=2;COUNT=5;WKST=SU;BYDAY=MO,FR", text(c, Events.RRULE));
		// A series stores a duration instead of dtend, here the one-hour span as 3600 seconds.
		assertEquals("P3600S", text(c, Events.DURATION));
		c.close();

		// Opened again from the stored rule, the editor shows the same summary.
		DOEvent first = new EventDataBaseHelper().getAllEventsList(ctx, begin - HOUR, begin + 2 * HOUR, "").get(0);
		Intent intent = new Intent(ctx, EditEventActivity.class).putExtra("doevent", first)
				.putExtra("edit_event_type", 2).putExtra("new_event", 0);
		EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		assertEquals(summary, ((TextView) edit.findViewById(R.id.repeat_btn)).getText().toString());
		// The summary is what the dialog reads when it opens.
		d = openRepeat(edit).getDialog();
		// Reopened from the stored rule, the dialog must restore frequency, interval, both ticked
		// day boxes, an unticked checkBox4 and the count ending.
		assertEquals(1, ((Spinner) d.findViewById(R.id.freqSpinner)).getSelectedItemPosition());
		assertEquals("2", ((EditText) d.findViewById(R.id.interval)).getText().toString());
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox2)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox6)).isChecked());
		assertFalse(((CheckBox) d.findViewById(R.id.checkBox4)).isChecked());
		assertEquals(2, ((Spinner) d.findViewById(R.id.endSpinner)).getSelectedItemPosition());
		assertEquals("5", ((EditText) d.findViewById(R.id.endCount)).getText().toString());
	}

	@Test
	public void aMonthlyRuleOnTheNthWeekdayKeepsItsDayWhenReopened() {
		long begin = nextMonday();
		GregorianCalendar g = new GregorianCalendar();
		g.setTimeInMillis(begin);
		// DAY_OF_WEEK_IN_MONTH gives which Monday of its month the start is, so a second Monday
		// yields "BYDAY=2MO"; tapping done without changes must return exactly this rule.
		String rule = "FREQ=MONTHLY;WKST=SU;BYDAY=" + g.get(Calendar.DAY_OF_WEEK_IN_MONTH) + "MO";
		TestCalendarData.insertEvent(TestCalendarData.eventValues(cal, "Board", begin, HOUR, rule));
		DOEvent first = new EventDataBaseHelper().getAllEventsList(ctx, begin - HOUR, begin + 2 * HOUR, "").get(0);
		Intent intent = new Intent(ctx, EditEventActivity.class).putExtra("doevent", first)
				.putExtra("edit_event_type", 2).putExtra("new_event", 0);
		EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		RepeatDialog dialog = openRepeat(edit);
		dialog.getDialog().findViewById(R.id.repaet_done_btn).performClick();
		assertEquals(rule, dialog.getRule());
	}

	@Test
	public void untilIsWrittenInUtcAndAnEmptyIntervalDisablesDone() {
		long begin = nextMonday();
		EditEventActivity a = newEditor("Gym", begin);
		RepeatDialog dialog = openRepeat(a);
		android.app.Dialog d = dialog.getDialog();
		EditText interval = (EditText) d.findViewById(R.id.interval);
		interval.setText("");
		// An empty interval disables done only inside the dialog; the editor's repeat button stays
		// enabled.
		assertFalse(d.findViewById(R.id.repaet_done_btn).isEnabled());
		assertTrue(a.findViewById(R.id.repeat_btn).isEnabled());
		interval.setText("1");
		((Spinner) d.findViewById(R.id.endSpinner)).setSelection(1);
		d.findViewById(R.id.repaet_done_btn).performClick();
		// The until date defaults to a month after the start, at the start's time.
		GregorianCalendar until = new GregorianCalendar();
		until.setTimeInMillis(begin);
		until.add(Calendar.MONTH, 1);
		// UNTIL is written in UTC basic form ending in Z, between FREQ and WKST; the month is
		// added in the default zone and then formatted in UTC.
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("FREQ=WEEKLY;UNTIL=" + utc.format(until.getTime()) + ";WKST=SU;BYDAY=MO", dialog.getRule());
	}

	@Test
	public void thisAndFollowingSplitsACountSeries() throws Exception {
		long begin = nextMonday();
		long id = TestCalendarData.insertEvent(
				TestCalendarData.eventValues(cal, "Course", begin, HOUR, "FREQ=DAILY;INTERVAL=2;COUNT=10;WKST=SU"));
		DOEvent fourth = null;
		// loaded through the day view's one-day window, which starts after the series start
		for (DOEvent e : new EventDataBaseHelper().getAllEventsList(ctx, begin + 6 * 24 * HOUR - 10 * HOUR, begin + 7 * 24 * HOUR - 10 * HOUR, "")) {
			if (e.getBegin() == begin + 6 * 24 * HOUR) {
				fourth = e;
			}
		}
		assertEquals(3, (int) fourth.getCountIndex());
		Intent intent = new Intent(ctx, EditEventActivity.class).putExtra("doevent", fourth)
				.putExtra("edit_event_type", 1).putExtra("new_event", 0);
		EditEventActivity a = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		assertEquals("Every 2 days; for 10 times", ((TextView) a.findViewById(R.id.repeat_btn)).getText().toString());
		((EditText) a.findViewById(R.id.EventTitle_et)).setText("Course B");
		save(a);

		Cursor c = query(Events.CONTENT_URI, "_id = ?", "" + id);
		c.moveToFirst();
		// The original series keeps the three occurrences before the split, and the new "Course B"
		// series from day 6 gets the other seven, so the total stays at 10.
		assertEquals("FREQ=DAILY;INTERVAL=2;COUNT=3;WKST=SU", text(c, Events.RRULE));
		c.close();
		c = query(Events.CONTENT_URI, "title = ?", "Course B");
		c.moveToFirst();
		assertEquals("FREQ=DAILY;INTERVAL=2;COUNT=7;WKST=SU", text(c, Events.RRULE));
		assertEquals(begin + 6 * 24 * HOUR, c.getLong(c.getColumnIndexOrThrow(Events.DTSTART)));
		c.close();
	}

	@Test
	public void collapsedEditorKeepsTheDefaultReminderAndACancelledRepeatDialogKeepsTheRule() throws Exception {
		long begin = nextMonday();
		Intent intent = new Intent(ctx, EditEventActivity.class).putExtra("title", "Yoga")
				.putExtra("beginTime", begin).putExtra("endTime", begin + HOUR);
		EditEventActivity a = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		RepeatDialog first = openRepeat(a);
		first.getDialog().findViewById(R.id.repaet_done_btn).performClick();
		String rule = first.getRule();
		// Tapping done without changes on a new event gives a weekly rule.
		assertTrue(rule, rule.startsWith("FREQ=WEEKLY"));
		// Cancelling a second opening of the dialog must leave the rule chosen before untouched.
		openRepeat(a).getDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		save(a);

		Cursor c = query(Events.CONTENT_URI, "title = ?", "Yoga");
		c.moveToFirst();
		assertEquals(rule, text(c, Events.RRULE));
		long id = c.getLong(c.getColumnIndexOrThrow(Events._ID));
		c.close();
		c = query(Reminders.CONTENT_URI, "event_id = ?", "" + id);
		// With more options never expanded, the event still gets one reminder row.
		assertEquals(1, c.getCount());
		c.close();

		// "All events" from the second occurrence, moved an hour later, moves the series start.
		DOEvent second = new EventDataBaseHelper().getAllEventsList(ctx, begin + 6 * 24 * HOUR, begin + 8 * 24 * HOUR, "").get(0);
		intent = new Intent(ctx, EditEventActivity.class).putExtra("doevent", second)
				.putExtra("edit_event_type", 2).putExtra("new_event", 0);
		EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		// Setting 11:00 moves the occurrence an hour later; saved for all events, the series' own
		// DTSTART moves by that hour while its rule stays the same.
		edit.onTimeSet(0, null, 11, 0);
		save(edit);
		c = query(Events.CONTENT_URI, "_id = ?", "" + id);
		c.moveToFirst();
		assertEquals(begin + HOUR, c.getLong(c.getColumnIndexOrThrow(Events.DTSTART)));
		assertEquals(rule, text(c, Events.RRULE));
		c.close();

		// Repeat turned off for all events leaves one single event, still listed.
		edit = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		android.app.Dialog d = openRepeat(edit).getDialog();
		((android.widget.Switch) d.findViewById(R.id.repeat_switch)).setChecked(false);
		d.findViewById(R.id.repaet_done_btn).performClick();
		save(edit);
		c = query(Events.CONTENT_URI, "title = ?", "Yoga");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertNull(text(c, Events.RRULE));
		c.close();
		// Over 30 days the former series now yields a single occurrence.
		assertEquals(1, new EventDataBaseHelper().getAllEventsList(ctx, begin, begin + 30 * 24 * HOUR, "").size());
	}

	@Test
	public void aRuleChosenBeforeTheEditorIsRecreatedIsSaved() throws Exception {
		long begin = nextMonday();
		ActivityController<EditEventActivity> c = Robolectric.buildActivity(EditEventActivity.class,
				new Intent(ctx, EditEventActivity.class).putExtra("title", "Run").putExtra("beginTime", begin).putExtra("endTime", begin + HOUR)).setup();
		RepeatDialog dialog = openRepeat(c.get());
		dialog.getDialog().findViewById(R.id.repaet_done_btn).performClick();
		String rule = dialog.getRule();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate() destroys and rebuilds the activity, so the rule picked before it must survive
		// through saved state to be written on save.
		c.recreate();
		save(c.get());
		Cursor e = query(Events.CONTENT_URI, "title = ?", "Run");
		e.moveToFirst();
		assertEquals(rule, text(e, Events.RRULE));
		e.close();
	}

	@Test
	public void anEmptyTitleIsRefused() {
		EditEventActivity a = newEditor(null, nextMonday());
		a.findViewById(R.id.dayfragment_event_save_rl).performClick();
		// An empty title starts an animation on the title field and shows the
		// alert_edit_event_empty toast.
		assertNotNull(a.findViewById(R.id.EventTitle_et).getAnimation());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertEquals(ctx.getString(R.string.alert_edit_event_empty), ShadowToast.getTextOfLatestToast());
		Cursor c = query(Events.CONTENT_URI, null);
		// The editor stays open and no event row is written at all.
		assertEquals(0, c.getCount());
		c.close();
	}
}
