/*
 * Drives MainActivity in Robolectric against a test provider with one local calendar, holding an
 * event today at the current hour and one tomorrow at 01:00. Tests launch the screen through
 * TestCalendarData and keep it in the static field shown, so settle can draw it. They then act
 * through clicks, pager moves or popup list rows, and check the fragment in MainContainer, pager
 * positions and the texts on screen. Some tests call FragmentHelper's page arithmetic directly and
 * compare it with floorDiv of day, week or month offsets. On the day pager, position 1500 is
 * today.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.GoogleDatePickerDialog;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.activity.GuideActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.FragmentHelper;
import com.obrevio.tinycalendar.view.MiniMonthMoreDialog;
import com.obrevio.tinycalendar.widget.AlarmDayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The main screen, started as on a phone, with one local calendar and its events. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private Context ctx;
	private long calId;

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
		calId = TestCalendarData.localCalendar("Home");
		// today's event at this hour, where the day view scrolls to; the others early in the day
		addEvent("Today meeting", 0, new GregorianCalendar().get(Calendar.HOUR_OF_DAY));
		addEvent("Tomorrow lunch", 1, 1);
	}

	private void addEvent(String title, int dayOffset, int hour) {
		TestCalendarData.event(calId, title, TestCalendarData.at(dayOffset, hour));
	}

	/**
	 * Static so that the static settle can pass the current screen; set by start(), and directly
	 * by tests that launch the screen themselves.
	 */
	private static MainActivity shown;

	/** Settles, drawing the main screen as the screen would (page scrolls advance while drawing). */
	private static void settle(long ms) {
		TestCalendarData.settle(ms, shown);
	}

	private void assertShown(MainActivity a, String text) {
		// On failure, lists every text on screen to show what was drawn instead.
		if (!TestCalendarData.showsSoon(a, text, true))
			fail(text + " not among " + TestCalendarData.shownTexts(a.getWindow().getDecorView(), new ArrayList<String>()));
	}

	/** A later start whose launch view is the day view. */
	private MainActivity startOnDay() {
		TestCalendarData.returningUser(calId, 0, "6").commit();
		MainActivity a = start();
		assertTrue(content(a) instanceof DayFragment);
		return a;
	}

	private MainActivity start() {
		MainActivity a = TestCalendarData.launch().get();
		shown = a;
		// 1000 ms gives the launch view time to load and draw its first page.
		settle(1000);
		return a;
	}

	private Fragment content(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
	}

	private ViewPager dayPager(MainActivity a) {
		return (ViewPager) a.findViewById(R.id.DayViewPager);
	}

	private static DatePicker findPicker(View v) {
		// Depth-first, with no visibility check, so it reaches the picker inside a dialog's
		// window.
		if (v instanceof DatePicker)
			return (DatePicker) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				DatePicker p = findPicker(((ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}

	private void clickListRow(ListView lv, int pos) {
		// Builds the row view from the adapter and passes it as the clicked view, then settles 500
		// ms for the click's effects.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		settle(500);
	}

	@Test
	public void firstStartWritesDefaultsAndShowsGuideThenLaterStartsOpenTheLaunchView() {
		// not synced yet: the first start turns it on
		ContentValues off = new ContentValues();
		// SYNC_EVENTS set to 0, so the assertion below shows that the first start sets it back to
		// 1.
		off.put(Calendars.SYNC_EVENTS, 0);
		ctx.getContentResolver().update(ContentUris.withAppendedId(Calendars.CONTENT_URI, calId), off, null, null);
		// setUp wrote no returning-user preferences, so this launch is a first start.
		ActivityController<MainActivity> c = TestCalendarData.launch();
		shown = c.get();
		settle(500);
		SharedPreferences sp = TestCalendarData.prefs();
		assertEquals("" + calId, sp.getString("preferences_default_calendar", ""));
		// The first start writes launch view "3"; the second start below then opens on
		// MiniMonthFragment.
		assertEquals("3", sp.getString("preferences_launch_view", ""));
		assertEquals(TimeZone.getDefault().getID(), sp.getString("preferences_home_tz", ""));
		assertFalse(sp.getBoolean("first", true));
		Cursor cur = ctx.getContentResolver().query(ContentUris.withAppendedId(Calendars.CONTENT_URI, calId),
				new String[] { Calendars.SYNC_EVENTS }, null, null, null);
		assertTrue(cur.moveToFirst());
		assertEquals(1, cur.getInt(0));
		cur.close();
		// The first service started on the application must be AlarmDayService.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmDayService.class.getName(), service.getComponent().getClassName());
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(new ComponentName(ctx, GuideActivity.class), next.getComponent());
		// Tears the first activity down before the second start reads the saved preferences.
		c.pause().stop().destroy();

		MainActivity second = start();
		assertTrue(content(second) instanceof MiniMonthFragment);
	}

	@Test
	public void onAFirstStartInAZoneWhoseDateDiffersFromGmtsTheStripMarksTheShownDay() {
		TimeZone before = TimeZone.getDefault();
		int utcHour = new GregorianCalendar(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// Picks a zone whose date differs from GMT's: at 12:00 UTC, Kiritimati (UTC+14) is at
		// 02:00 the next day; at 05:00 UTC, Pago Pago (UTC−11) is at 18:00 the day before.
		TimeZone zone = TimeZone.getTimeZone(utcHour >= 10 ? "Pacific/Kiritimati" : "Pacific/Pago_Pago");
		TimeZone.setDefault(zone);
		try {
			start(); // the first start opens the day view
			MainActivity a = shown;
			GregorianCalendar shownDay = new GregorianCalendar(zone);
			shownDay.setFirstDayOfWeek(Calendar.SUNDAY);
			// Steps back on Saturday, so the new day stays within the strip's Sunday-first week.
			int step = shownDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? -1 : 1;
			shownDay.add(Calendar.DATE, step);
			// 1500 is today's page, so 1500 + step is the neighbouring day.
			dayPager(a).setCurrentItem(1500 + step, true);
			settle(1000);
			ViewPager strip = (ViewPager) a.findViewById(R.id.bottom_viewpager);
			View page = ((Fragment) strip.getAdapter().instantiateItem(strip, strip.getCurrentItem())).getView();
			int[] ids = { R.id.bottom_item_tv1, R.id.bottom_item_tv2, R.id.bottom_item_tv3, R.id.bottom_item_tv4,
					R.id.bottom_item_tv5, R.id.bottom_item_tv6, R.id.bottom_item_tv7 };
			String marked = null;
			for (int id : ids)
				if (((TextView) page.findViewById(id)).getCurrentTextColor() == android.graphics.Color.WHITE)
					marked = ((TextView) page.findViewById(id)).getText().toString().replaceAll("\\D", ""); // "SAT\n19"
			assertEquals("" + shownDay.get(Calendar.DAY_OF_MONTH), marked);
		} finally {
			// Restores the default zone, so later tests run in the original zone.
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void swipingTheDayViewShowsTheNextDayAndTodayComesBack() {
		MainActivity a = startOnDay();
		assertShown(a, "Today meeting");
		assertFalse(TestCalendarData.shows(a, "Tomorrow lunch"));
		// Page 1501 is the day after today's page 1500.
		dayPager(a).setCurrentItem(1501, true);
		assertShown(a, "Tomorrow lunch");
		assertFalse(TestCalendarData.shows(a, "Today meeting"));

		a.findViewById(R.id.to_today_imageb).performClick();
		settle(500);
		assertEquals(1500, dayPager(a).getCurrentItem());
		assertShown(a, "Today meeting");
	}

	@Test
	public void theViewChooserSwitchesViews() {
		// An event at 00:00 today, which the week view must show.
		addEvent("Early call", 0, 0);
		MainActivity a = startOnDay();
		a.findViewById(R.id.type_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.type_list);
		// The chooser lists seven views; row 1 is the week view.
		assertEquals(7, list.getAdapter().getCount());
		clickListRow(list, 1);
		assertFalse(popup.isShowing());
		assertTrue(content(a) instanceof WeekFragment);
		assertShown(a, "Early call");
		GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
		now.setFirstDayOfWeek(Calendar.SUNDAY);
		// The title's week number is WEEK_OF_YEAR, counted with Sunday as the first day of the
		// week.
		assertEquals(a.getString(R.string.view_week_label) + " " + now.get(Calendar.WEEK_OF_YEAR),
				((TextView) a.findViewById(R.id.titleTxt)).getText().toString());
	}

	@Test
	public void aDatePickedInJumpIsShown() {
		addEvent("Far event", 40, 1);
		MainActivity a = startOnDay();
		a.findViewById(R.id.setting_btn).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.setting_list);
		// Row 2 of the settings menu must be the jump entry.
		assertEquals(a.getString(R.string.menu_jump), menu.getAdapter().getItem(2));
		clickListRow(menu, 2);
		GoogleDatePickerDialog picker = (GoogleDatePickerDialog) a.getFragmentManager().findFragmentByTag("datepicker");
		assertNotNull(picker);
		GregorianCalendar far = TestCalendarData.day(40, 1, 0);
		AlertDialog dlg = (AlertDialog) picker.getDialog();
		findPicker(dlg.getWindow().getDecorView()).updateDate(far.get(Calendar.YEAR), far.get(Calendar.MONTH),
				far.get(Calendar.DAY_OF_MONTH));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(500);
		// A date 40 days ahead is page 1500 + 40.
		assertEquals(1540, dayPager(a).getCurrentItem());
		assertShown(a, "Far event");
	}

	@Test
	public void aCellOfTheBottomStripJumpsTheDayView() {
		GregorianCalendar today = TestCalendarData.day(0, 8, 0);
		today.setFirstDayOfWeek(Calendar.SUNDAY);
		int todayCell = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Uses Saturday's cell when today is Sunday, else Sunday's, so the target is never today;
		// cell - todayCell is then the day offset, e.g. Wednesday (3) gives cell 0 and offset -3.
		int cell = todayCell == 0 ? 6 : 0;
		addEvent("Strip event", cell - todayCell, 1);
		MainActivity a = startOnDay();
		ViewPager strip = (ViewPager) a.findViewById(R.id.bottom_viewpager);
		Fragment page = (Fragment) strip.getAdapter().instantiateItem(strip, strip.getCurrentItem());
		int[] ids = { R.id.bottom_item_layout1, R.id.bottom_item_layout2, R.id.bottom_item_layout3, R.id.bottom_item_layout4,
				R.id.bottom_item_layout5, R.id.bottom_item_layout6, R.id.bottom_item_layout7 };
		page.getView().findViewById(ids[cell]).performClick();
		settle(500);
		// The day pager moves by the same offset from today's page 1500.
		assertEquals(1500 + cell - todayCell, dayPager(a).getCurrentItem());
		assertShown(a, "Strip event");
	}

	@Test
	public void theMiniMonthMoreListOutlivesARecreatedScreen() {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		DOEvent e = new EventDataBaseHelper().getAllEventsList(ctx, TestCalendarData.at(0, 0), TestCalendarData.at(2, 0), "").get(0);
		ArrayList<DOEvent> list = new ArrayList<DOEvent>();
		list.add(e);
		new MiniMonthMoreDialog(c.get(), list, "2024-05-06", false).show(c.get().getFragmentManager(), "");
		c.get().getFragmentManager().executePendingTransactions();
		// recreate() rebuilds the activity; the dialog is found again by its empty tag to check
		// that it restored its title and its one-row list.
		c.recreate();
		MiniMonthMoreDialog shown = (MiniMonthMoreDialog) c.get().getFragmentManager().findFragmentByTag("");
		assertEquals("2024-05-06", ((TextView) shown.getDialog().findViewById(R.id.titleText)).getText().toString());
		assertEquals(1, ((ListView) shown.getDialog().findViewById(R.id.MiniMore_lv)).getAdapter().getCount());
	}

	@Test
	public void aCustomViewOpensOnThePageOfAStartAtMidnight() {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		// pages of 3 days from today's midnight
		TestCalendarData.returningUser(calId, 5, "1").commit();
		for (int d = -7; d <= 7; d++)
			assertEquals("page for day " + d, Math.floorDiv(d, 3), FragmentHelper.getOffsetItem(act, TestCalendarData.day(d, 0, 0), 5));
		// pages of 2 weeks from this week's Sunday
		TestCalendarData.returningUser(calId, 5, "6").commit();
		for (int w = -4; w <= 4; w++) {
			GregorianCalendar t = TestCalendarData.day(7 * w, 0, 0);
			// Moves t back to the Sunday of its week.
			t.add(Calendar.DATE, Calendar.SUNDAY - t.get(Calendar.DAY_OF_WEEK));
			// Two weeks per page, so weeks -1 and -2 both map to page -1.
			assertEquals("page for week " + w, Math.floorDiv(w, 2), FragmentHelper.getOffsetItem(act, t, 5));
		}
	}

	@Test
	public void theMonthStripMarksTheMonthOfAnyDate() {
		// Stores the current default zone as the home zone before FragmentHelper is called.
		TestCalendarData.prefs().edit().putString("preferences_home_tz", TimeZone.getDefault().getID()).commit();
		Activity act = Robolectric.buildActivity(Activity.class).get();
		GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
		// a strip holds 7 months, the first 3 months before this one
		int first = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - 3;
		for (int m = -30; m <= 30; m++) {
			GregorianCalendar t = TestCalendarData.day(0, 12, 0);
			t.set(Calendar.DAY_OF_MONTH, 15);
			t.add(Calendar.MONTH, m);
			// d counts months from first; floorDiv gives a page of seven months, and the remainder
			// the cell 0 to 6. For example, m = -4 gives d = -1, page -1 and cell 6.
			int d = t.get(Calendar.YEAR) * 12 + t.get(Calendar.MONTH) - first;
			int page = Math.floorDiv(d, 7);
			int[] r = FragmentHelper.getOffsetItem_Bottom(act, t, 4);
			assertEquals("page for " + m, page, r[1]);
			assertEquals("cell for " + m, d - 7 * page, r[0]);
		}
	}

	@Test
	public void theLandscapeDrawerSwitchesViewsAndTheWeekTitleSpansTheWeek() {
		// Switches to a landscape screen width, which shows the drawer button and the landscape
		// title.
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
		MainActivity a = startOnDay();
		a.findViewById(R.id.type_btn_land).performClick();
		clickListRow((ListView) a.findViewById(R.id.drawer_list_view), 1);
		assertTrue(content(a) instanceof WeekFragment);
		GregorianCalendar first = TestCalendarData.day(0, 12, 0);
		first.setFirstDayOfWeek(Calendar.SUNDAY);
		// first is this week's Sunday and last the Saturday six days later; together they give the
		// date range expected in the landscape title.
		first.add(Calendar.DATE, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
		GregorianCalendar last = (GregorianCalendar) first.clone();
		last.add(Calendar.DATE, 6);
		assertEquals(a.getString(R.string.view_week_label) + " " + first.get(Calendar.WEEK_OF_YEAR) + " ("
				+ com.obrevio.tinycalendar.utils.MonthHelper.getMonth2Show_abr(a, first.get(Calendar.MONTH)) + " " + first.get(Calendar.DATE) + " - "
				+ com.obrevio.tinycalendar.utils.MonthHelper.getMonth2Show_abr(a, last.get(Calendar.MONTH)) + " " + last.get(Calendar.DATE) + ")",
				((TextView) a.findViewById(R.id.titleTxt_land)).getText().toString());
	}
}
