/*
 * Checks the event panel, deleting and editing from it, the quick new event and drag-and-drop
 * moves, against a test calendar provider that holds a local calendar and a Google-type calendar.
 * Each test inserts events through helpers: plain inserts for local events, and sync-adapter
 * inserts for synced ones. It then either builds the panel from an occurrence read back through
 * EventDataBaseHelper, or launches MainActivity and finds the drawn chip by walking the visible
 * view tree. Actions go through clicks, the repeat-choice list or synthetic drag events dispatched
 * to the window root. Results are checked by re-reading occurrences, or by reading the provider
 * row once the edit-success toast has appeared.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.fragment.EventInfoDialogFragment;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.view.NewEventDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Event details, deleting and editing from them, the quick new event and moving by drag and drop. */
@RunWith(RobolectricTestRunner.class)
public class EventInfoTest {
	/**
	 * Millisecond spans: HOUR is 3,600,000, so DAY is 86,400,000 and WEEK is 604,800,000.
	 */
	private static final long HOUR = 3600000L, DAY = 24 * HOUR, WEEK = 7 * DAY;
	private Context ctx;
	/**
	 * Ids of the calendars inserted in setUp, both under the same account name: one of the local
	 * account type, one of type com.google.
	 */
	private long localCal, googleCal;
	/**
	 * A bare Activity that hosts the panel, so the activities started from it can be read back
	 * through its shadow.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
		// The local calendar's id is later handed to editorDefaults and used as the calendar
		// expected on a quick new event.
		localCal = TestCalendarData.insertCalendar(TestCalendarData.calendarValues("me@example.com", CalendarContract.ACCOUNT_TYPE_LOCAL, "Home"));
		googleCal = TestCalendarData.insertCalendar(TestCalendarData.calendarValues("me@example.com", "com.google", "Work"));
		TestCalendarData.editorDefaults(localCal);
		// Built after the provider and calendars exist, so anything it loads sees them.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Today (or an offset in days) at the hour, in the home zone. */
	private static long at(int dayOffset, int hour) {
		return TestCalendarData.at(dayOffset, hour);
	}

	/** A two-hour event or series; a sync id makes it a synced event, written as its sync adapter does. */
	private long addEvent(long cal, String title, long start, String rrule, String syncId) {
		ContentValues v = TestCalendarData.eventValues(cal, title, start, 2 * HOUR, rrule);
		// Without a sync id the plain insert is used; with one, the row goes in through the
		// sync-adapter URI, since the calendar provider accepts sync columns such as _SYNC_ID only
		// from a sync adapter.
		return syncId == null ? TestCalendarData.insertEvent(v) : insertSynced(v, syncId);
	}

	/** Inserts the event with its sync id as the Google account's sync adapter does. */
	private long insertSynced(ContentValues v, String syncId) {
		v.put(Events._SYNC_ID, syncId);
		// CALLER_IS_SYNCADAPTER together with the account name and type marks the caller as the
		// sync adapter of the account googleCal was created under.
		Uri uri = Events.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, "me@example.com").appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.google").build();
		// The new row's id is parsed from the end of the returned URI.
		return ContentUris.parseId(ctx.getContentResolver().insert(uri, v));
	}

	/** The occurrences the views get from the app's own loader, from yesterday for five weeks. */
	private ArrayList<DOEvent> occurrences(String title) {
		ArrayList<DOEvent> out = new ArrayList<DOEvent>();
		// The window runs from yesterday 00:00 to 00:00 thirty-four days after today, which is 35
		// days; matches are kept in the order the loader returns them.
		for (DOEvent d : new EventDataBaseHelper().getAllEventsList(ctx, at(-1, 0), at(34, 0), ""))
			if (title.equals(d.getTitle()))
				out.add(d);
		return out;
	}

	private static void settle() {
		// Unlike MainScreenTest, no activity is passed, because most tests here use a bare host.
		TestCalendarData.settle(500, null);
	}

	/** Shows the panel as the views do, and returns its dialog. */
	private Dialog showInfo(DOEvent doe) {
		EventInfoDialogFragment dialog = new EventInfoDialogFragment();
		Bundle args = new Bundle();
		// The occurrence goes into the fragment arguments under the key "doe".
		args.putSerializable("doe", doe);
		dialog.setArguments(args);
		dialog.show(activity.getFragmentManager(), "");
		// Runs the pending show() at once, so getDialog() below is not null.
		activity.getFragmentManager().executePendingTransactions();
		settle();
		assertTrue(dialog.getDialog().isShowing());
		return dialog.getDialog();
	}

	private static String text(Dialog d, int id) {
		// Casts, so the id must name a TextView in the dialog's content.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void pickChoice(String label) {
		// Reads the list from the latest dialog, so this must run right after the action that
		// opened the choice list.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.repeat_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(list.getAdapter().getItem(i)))
				list.performItemClick(null, i, i);
		settle();
	}

	private static View shownView(View v, int id) {
		// A view that is hidden, or wholly clipped off screen, prunes its whole subtree, so views
		// scrolled out of sight are never returned.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return null;
		if (v.getId() == id)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shownView(((ViewGroup) v).getChildAt(i), id);
				if (f != null)
					return f;
			}
		return null;
	}

	private static TextView find(View v, String text) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return null;
		// Matches only a clickable TextView whose text contains the given text, so an event chip
		// is found rather than a plain label.
		if (v instanceof TextView && v.hasOnClickListeners() && ((TextView) v).getText().toString().contains(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void tappedEventOnTheDayViewShowsTitleTimeAndCalendar() throws Exception {
		addEvent(localCal, "Dentist", at(0, 14), null, null);
		// Same set-up as MainScreenTest.startOnDay, which starts on the day view.
		TestCalendarData.returningUser(localCal, 0, "6").commit();
		MainActivity main = TestCalendarData.launch().get();
		TextView chip = null;
		// Polls up to 50 times, 20 ms apart, because the chip may not yet be drawn right after
		// launch.
		for (int i = 0; i < 50 && chip == null; i++) {
			Thread.sleep(20);
			settle();
			chip = find(main.getWindow().getDecorView(), "Dentist");
		}
		assertNotNull("event not drawn on the day view", chip);
		chip.performClick();
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Dentist", text(d, R.id.event_name_tv));
		// Accepts either a 24-hour or a 12-hour start; (?s) lets .* span the line breaks in the
		// text.
		assertTrue(text(d, R.id.date_and_time_tv), text(d, R.id.date_and_time_tv).matches("(?s).*(14:00|2:00).*"));
		assertEquals("Home", text(d, R.id.calendar_name_tv));
		// The event has no location, so the location row must be hidden.
		assertEquals(View.GONE, d.findViewById(R.id.event_info_location).getVisibility());
	}

	@Test
	public void deleteRemovesOneOffEventAndOnlyThisKeepsOtherOccurrences() {
		addEvent(localCal, "Once", at(2, 9), null, null);
		Dialog d = showInfo(occurrences("Once").get(0));
		d.findViewById(R.id.DelEvent_tv).performClick();
		// A one-off event asks for confirmation in an AlertDialog; its positive button deletes the
		// event and closes the panel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(occurrences("Once").isEmpty());
		assertFalse(d.isShowing());

		// A synced weekly series: "only this" on the second occurrence hides just that one.
		addEvent(googleCal, "Weekly", at(0, 10), "FREQ=WEEKLY;COUNT=4", "sync-1");
		ArrayList<DOEvent> before = occurrences("Weekly");
		assertEquals(4, before.size());
		// On a repeating occurrence, delete opens the repeat choice list instead of the alert.
		showInfo(before.get(1)).findViewById(R.id.DelEvent_tv).performClick();
		pickChoice(ctx.getString(R.string.only_this_label));
		ArrayList<DOEvent> after = occurrences("Weekly");
		assertEquals(3, after.size());
		for (DOEvent e : after)
			assertFalse(e.getBegin().equals(before.get(1).getBegin()));

		// A local series (no sync id): "only this" hides just the third one, then "this and
		// following" from the (new) third one keeps two.
		addEvent(localCal, "Local weekly", at(0, 8), "FREQ=WEEKLY", null);
		ArrayList<DOEvent> local = occurrences("Local weekly");
		// Calls delEvent directly with the occurrence, without showing the panel first.
		new EventInfoDialogFragment().delEvent(activity, local.get(2), false);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.repeat_list);
		// A local series offers three choices.
		assertEquals(3, list.getAdapter().getCount());
		pickChoice(ctx.getString(R.string.only_this_label));
		ArrayList<DOEvent> left = occurrences("Local weekly");
		// The unbounded weekly series starts today at 08:00, so the 35-day window holds days 0, 7,
		// 14, 21 and 28; removing day 14 leaves 4.
		assertEquals(local.size() - 1, left.size());
		for (DOEvent e : left)
			assertFalse(e.getBegin().equals(local.get(2).getBegin()));
		// left holds days 0, 7, 21 and 28, so index 2 is day 21, and "this and following" from it
		// keeps days 0 and 7.
		new EventInfoDialogFragment().delEvent(activity, left.get(2), false);
		pickChoice(ctx.getString(R.string.this_future_label));
		assertEquals(2, occurrences("Local weekly").size());

		// A COUNT series begun before the day view's window: "this and following" from today's
		// (third) occurrence keeps yesterday's.
		addEvent(localCal, "Daily five", at(-2, 8), "FREQ=DAILY;COUNT=5", null);
		// The series runs on days -2 to 2; the window starts yesterday, so the first occurrence
		// falls outside it and 4 remain.
		assertEquals(4, occurrences("Daily five").size());
		DOEvent third = null;
		// Reads only today's range, so third ends as today's occurrence, the series' third.
		for (DOEvent e : new EventDataBaseHelper().getAllEventsList(ctx, at(0, 0), at(1, 0), ""))
			if ("Daily five".equals(e.getTitle()))
				third = e;
		new EventInfoDialogFragment().delEvent(activity, third, false);
		pickChoice(ctx.getString(R.string.this_future_label));
		// Cutting from day 0 leaves days -2 and -1, and only day -1 lies inside the window.
		assertEquals(1, occurrences("Daily five").size());
	}

	@Test
	public void editOpensTheEditorHoldingTheEvent() {
		long id = addEvent(localCal, "Review", at(3, 11), null, null);
		Dialog d = showInfo(occurrences("Review").get(0));
		d.findViewById(R.id.EditEvent_tv).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The editor is started for a result, and the request code must be 2.
		assertEquals(2, started.requestCode);
		Intent intent = started.intent;
		assertEquals(EditEventActivity.class.getName(), intent.getComponent().getClassName());
		// A non-repeating event opens the editor at once with edit type 2; the repeating case
		// below gets 1 for "this and following".
		assertEquals(2, intent.getIntExtra("edit_event_type", -1));
		assertEquals(id, (long) ((DOEvent) intent.getSerializableExtra("doevent")).getEvent_id());
		// Builds the editor from the captured intent, to check that it fills the title from the
		// serialized DOEvent.
		EditEventActivity editor = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
		assertEquals("Review", ((EditText) editor.findViewById(R.id.EventTitle_et)).getText().toString());

		// A repeating event asks first; "this and following" passes 1.
		addEvent(localCal, "Standup", at(0, 9), "FREQ=DAILY", null);
		// Index 1 is tomorrow's occurrence, since the series starts today and the window starts
		// yesterday.
		new EventInfoDialogFragment().editEvent(activity, occurrences("Standup").get(1), false);
		pickChoice(ctx.getString(R.string.this_future_label));
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("edit_event_type", -1));
	}

	@Test
	public void quickNewEventFromALongPressOnTheDayViewIsSavedWithTheDefaultReminder() throws Exception {
		TestCalendarData.returningUser(localCal, 0, "6").commit();
		MainActivity main = TestCalendarData.launch().get();
		// Settles for 1000 ms with the screen passed, so the frame has been laid out before its
		// height is read.
		TestCalendarData.settle(1000, main);
		// a finger held on today's 15:00 row of the day view (day from 0 to 24 h)
		View frame = shownView(main.getWindow().getDecorView(), R.id.MyFrame);
		// y is the frame height divided by 24, times 15.25, which is a quarter of the way into the
		// 15:00 row; the row asserted below is 15:00 to 16:00.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, frame.getHeight() / 24f * 15.25f, 0));
		settle();
		NewEventDialog dialog = (NewEventDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.event_name_et)).setText("Quick one");
		dialog.findViewById(R.id.save_txt).performClick();
		long id = -1;
		// Polls up to 100 times, 20 ms apart, because the saved row does not appear at once.
		for (int i = 0; i < 100 && id == -1; i++) {
			Thread.sleep(20);
			settle();
			Cursor c = ctx.getContentResolver().query(Events.CONTENT_URI, null, "title = ?", new String[]{"Quick one"}, null);
			if (c.moveToFirst()) {
				assertEquals(at(0, 15), c.getLong(c.getColumnIndex(Events.DTSTART)));
				assertEquals(at(0, 16), c.getLong(c.getColumnIndex(Events.DTEND)));
				assertEquals(localCal, c.getLong(c.getColumnIndex(Events.CALENDAR_ID)));
				id = c.getLong(c.getColumnIndex(Events._ID));
			}
			c.close();
		}
		assertTrue("event not saved", id != -1);
		Cursor r = null;
		// The reminder is polled on its own, since it may be written after the event; each empty
		// cursor is closed before the next query.
		for (int i = 0; i < 100 && (r == null || r.getCount() == 0); i++) {
			if (r != null)
				r.close();
			Thread.sleep(20);
			r = ctx.getContentResolver().query(Reminders.CONTENT_URI, null, "event_id = ?", new String[]{"" + id}, null);
		}
		assertTrue(r.moveToFirst());
		// The expected default reminder is 30 minutes.
		assertEquals(30, r.getInt(r.getColumnIndex(Reminders.MINUTES)));
		r.close();
	}

	/** The event's view on the shown page, once drawn. */
	private static View eventView(MainActivity main, String title) {
		// Up to 50 settle rounds with no sleep; throws rather than returning null, so callers get
		// a view that is drawn.
		for (int i = 0; i < 50; i++) {
			settle();
			View v = find(main.getWindow().getDecorView(), title);
			if (v != null)
				return v;
		}
		throw new AssertionError(title + " not drawn");
	}

	/**
	 * Long-presses the event's view, then hands the drag events the system would send (start, move
	 * to the point x, y inside the target, drop, end) to the window with the drag's clip and state.
	 */
	private void dragAndDrop(MainActivity main, String title, View target, float x, float y) {
		View ev = eventView(main, title);
		// Clearing first means a clip found below proves that this long press started the drag.
		ShadowWindowManagerGlobal.clearLastDragClipData();
		assertTrue(ev.performLongClick());
		ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
		assertNotNull("no drag started", clip);
		// The parent of the root view is the window's root object, which takes the drag events.
		Object root = ev.getRootView().getParent();
		// Copies the local state the drag was started with into each event, so drop handlers can
		// read it as they would in a real drag.
		Object state = ReflectionHelpers.getField(root, "mLocalDragState");
		int[] at = new int[2];
		// x and y are relative to target, so its window position is added to turn them into window
		// coordinates.
		target.getLocationInWindow(at);
		for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			DragEvent e = DragEventBuilder.newBuilder().setAction(action).setX(at[0] + x).setY(at[1] + y).setLocalState(state)
					.setClipDescription(clip.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? clip : null).setResult(true).build();
			ReflectionHelpers.callInstanceMethod(root, "dispatchDragEvent", ClassParameter.from(DragEvent.class, e));
			settle();
		}
	}

	/** The event's row once the drop's save has come back to the view (its toast). */
	private ContentValues savedRow(long id) throws Exception {
		// Polls up to 100 times, 20 ms apart, until the edit-success toast shows that the save
		// came back.
		for (int i = 0; i < 100 && !ctx.getString(R.string.alert_edit_event_succe).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			settle();
		}
		assertEquals(ctx.getString(R.string.alert_edit_event_succe), ShadowToast.getTextOfLatestToast());
		// Reset so that the next call waits for a new toast instead of seeing this one.
		ShadowToast.reset();
		Cursor c = ctx.getContentResolver().query(ContentUris.withAppendedId(Events.CONTENT_URI, id), null, null, null, null);
		assertTrue(c.moveToFirst());
		ContentValues v = new ContentValues();
		// Copies every column of the row, so callers can check for nulls such as a missing DTEND.
		DatabaseUtils.cursorRowToContentValues(c, v);
		c.close();
		return v;
	}

	@Test
	public void droppedEventOnTheWeekViewMovesToTheOtherDayAndKeepsItsLength() throws Exception {
		long id = addEvent(localCal, "Move me", at(0, 10), null, null);
		long rid = addEvent(localCal, "Series", at(0, 4), "FREQ=WEEKLY", null);
		// View 1 makes the launch view the week view.
		TestCalendarData.returningUser(localCal, 1, "6").commit();
		MainActivity main = TestCalendarData.launch().get();
		// the week starts on Sunday: today's column and another one of this week
		GregorianCalendar now = new GregorianCalendar(), day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Columns count 0 to 6 from Sunday, and other is three columns on with wrap-around, so
		// shift can be negative: today Friday (5) gives other 1 and shift -4, still within this
		// week.
		int today = now.get(Calendar.DAY_OF_WEEK) - 1, other = (today + 3) % 7, shift = other - today;
		View frame = shownView(main.getWindow().getDecorView(), R.id.MyFrame);
		View scroll = shownView(main.getWindow().getDecorView(), R.id.MyScroll);
		// A column is a seventh of the frame's width, and an hour a 24th of its height.
		float col = frame.getWidth() / 7f, hour = frame.getHeight() / 24f;
		// Scrolls to 10:00 so that the event's view is on screen, because find matches only
		// visible views.
		scroll.scrollTo(0, (int) (10 * hour));
		settle();
		// onto the other day's 13:00 row (upper half: the minute stays)
		dragAndDrop(main, "Move me", frame, (other + 0.5f) * col, 13.25f * hour);
		ContentValues row = savedRow(id);
		// The event keeps its two-hour length: a drop onto 13:00 ends at 15:00.
		assertEquals(at(shift, 13), (long) row.getAsLong(Events.DTSTART));
		assertEquals(at(shift, 15), (long) row.getAsLong(Events.DTEND));

		// onto today's cell of the all-day row: a UTC-midnight day of that date
		int[] dayCells = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
		// today indexes the cells day1 to day7 in the same Sunday-first order.
		View cell = shownView(main.getWindow().getDecorView(), dayCells[today]);
		dragAndDrop(main, "Move me", cell, cell.getWidth() / 2f, cell.getHeight() / 2f);
		row = savedRow(id);
		day.clear();
		day.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		assertEquals(1, (int) row.getAsInteger(Events.ALL_DAY));
		// The all-day start is expected at UTC midnight of today's local date, which is why day
		// uses the UTC zone but takes its fields from now.
		assertEquals(day.getTimeInMillis(), (long) row.getAsLong(Events.DTSTART));
		assertEquals(day.getTimeInMillis() + DAY, (long) row.getAsLong(Events.DTEND));

		// A repeating event moves its series by the same step and keeps DURATION without DTEND,
		// after the one-time notice for a local event without DTEND.
		scroll.scrollTo(0, (int) (3 * hour));
		settle();
		dragAndDrop(main, "Series", frame, (other + 0.5f) * col, 5.25f * hour);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		row = savedRow(rid);
		assertEquals(at(shift, 5), (long) row.getAsLong(Events.DTSTART));
		// P7200S is the two-hour length in seconds.
		assertEquals("P7200S", row.getAsString(Events.DURATION));
		assertNull(row.get(Events.DTEND));
	}

	@Test
	public void aSyncedDailySeriesDroppedFromTheAllDayRowShowsOnEveryDayOfTheGrid() throws Exception {
		// an all-day series from two weeks back, so every day of the week has an occurrence
		long id = insertSynced(TestCalendarData.allDayValues(googleCal, "Daily", TestCalendarData.day(-14, 0, 0), 1, "FREQ=DAILY"), "daily");
		TestCalendarData.returningUser(localCal, 1, "6").commit();
		MainActivity main = TestCalendarData.launch().get();
		int today = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
		View frame = shownView(main.getWindow().getDecorView(), R.id.MyFrame);
		View scroll = shownView(main.getWindow().getDecorView(), R.id.MyScroll);
		float col = frame.getWidth() / 7f, hour = frame.getHeight() / 24f;
		scroll.scrollTo(0, (int) (10 * hour));
		settle();
		// a synced event redraws the page from the reloaded lists, with a view for each occurrence
		dragAndDrop(main, "Daily", frame, (today + 0.5f) * col, 10.25f * hour);
		savedRow(id);
		// the page reloads after a 500 ms wait of its own
		int shown = 0;
		// Polls up to 30 times, 100 ms apart, counting the frame's shown children whose text
		// contains "Daily", until all seven days show one.
		for (int tries = 0; tries < 30 && shown < 7; tries++) {
			Thread.sleep(100);
			settle();
			shown = 0;
			for (int i = 0; i < ((ViewGroup) frame).getChildCount(); i++) {
				View c = ((ViewGroup) frame).getChildAt(i);
				if (c instanceof TextView && c.isShown() && ((TextView) c).getText().toString().contains("Daily"))
					shown++;
			}
		}
		assertEquals(7, shown);
	}

	@Test
	public void anEventDroppedOnItsOwnDayOfTheWeekAgendaStaysAfterAnotherMove() throws Exception {
		addEvent(localCal, "Stay", at(0, 9), null, null);
		long id = addEvent(localCal, "Go", at(0, 11), null, null);
		// View 2 makes the launch view the week agenda.
		TestCalendarData.returningUser(localCal, 2, "6").commit();
		MainActivity main = TestCalendarData.launch().get();
		int today = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
		int[] days = {R.id.week_agenda_container1, R.id.week_agenda_container2, R.id.week_agenda_container3, R.id.week_agenda_container4,
				R.id.week_agenda_container5, R.id.week_agenda_container6, R.id.week_agenda_container7};
		View own = shownView(main.getWindow().getDecorView(), days[today]);
		View other = shownView(main.getWindow().getDecorView(), days[(today + 3) % 7]);
		// Dropping Stay onto its own day leaves its day unchanged; the check at the end is that
		// Stay is still drawn after Go moves.
		dragAndDrop(main, "Stay", own, own.getWidth() / 2f, own.getHeight() / 2f);
		dragAndDrop(main, "Go", other, other.getWidth() / 2f, other.getHeight() / 2f);
		// Waits only for the toast from Go's save.
		savedRow(id);
		settle();
		eventView(main, "Stay");
	}
}
