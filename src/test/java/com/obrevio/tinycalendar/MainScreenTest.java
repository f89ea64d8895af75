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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.GoogleDatePickerDialog;
import com.obrevio.tinycalendar.activity.GuideActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;
import com.obrevio.tinycalendar.utils.FragmentHelper;
import com.obrevio.tinycalendar.widget.AlarmDayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** The main screen, started as on a phone, with one local calendar and its events. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private Context ctx;
	private long calId;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, "com.android.calendar");
		ctx = RuntimeEnvironment.getApplication();
		ContentValues v = new ContentValues();
		v.put(Calendars.ACCOUNT_NAME, "me");
		v.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		v.put(Calendars.NAME, "Home");
		v.put(Calendars.CALENDAR_DISPLAY_NAME, "Home");
		v.put(Calendars.CALENDAR_COLOR, 0xFF1E88E5);
		v.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		v.put(Calendars.OWNER_ACCOUNT, "me");
		v.put(Calendars.VISIBLE, 1);
		v.put(Calendars.SYNC_EVENTS, 0);
		Uri uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, "me")
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
		calId = ContentUris.parseId(ctx.getContentResolver().insert(uri, v));
		// today's event at this hour, where the day view scrolls to; the others early in the day
		addEvent("Today meeting", 0, new GregorianCalendar().get(Calendar.HOUR_OF_DAY));
		addEvent("Tomorrow lunch", 1, 1);
	}

	private GregorianCalendar day(int offset, int hour) {
		GregorianCalendar g = new GregorianCalendar(TimeZone.getDefault());
		g.add(Calendar.DATE, offset);
		g.set(Calendar.HOUR_OF_DAY, hour);
		g.set(Calendar.MINUTE, 0);
		g.set(Calendar.SECOND, 0);
		g.set(Calendar.MILLISECOND, 0);
		return g;
	}

	private void addEvent(String title, int dayOffset, int hour) {
		long start = day(dayOffset, hour).getTimeInMillis();
		ContentValues v = new ContentValues();
		v.put(Events.CALENDAR_ID, calId);
		v.put(Events.TITLE, title);
		v.put(Events.DTSTART, start);
		v.put(Events.DTEND, start + 3600000L);
		v.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		ctx.getContentResolver().insert(Events.CONTENT_URI, v);
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}

	private static MainActivity shown;

	/**
	 * Runs the main looper for ms milliseconds of clock, giving background loads real time too, and
	 * draws the window each step as the screen would (page scrolls advance while drawing).
	 */
	static void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			View decor = shown == null ? null : shown.getWindow().getDecorView();
			if (decor != null && decor.getWidth() > 0)
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Texts of the TextViews that are on screen now (inside their parents' visible area). */
	static List<String> shownTexts(View v, List<String> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shownTexts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private boolean shows(MainActivity a, String text) {
		for (String s : shownTexts(a.getWindow().getDecorView(), new ArrayList<String>()))
			if (s.contains(text))
				return true;
		return false;
	}

	/** Waits up to 5 s of clock for the text to be shown. */
	private void assertShown(MainActivity a, String text) {
		for (int i = 0; i < 25; i++) {
			if (shows(a, text))
				return;
			settle(200);
		}
		fail(text + " not among " + shownTexts(a.getWindow().getDecorView(), new ArrayList<String>()));
	}

	/** A later start whose launch view is the day view. */
	private MainActivity startOnDay() {
		prefs().edit().putBoolean("first", false).putString("preferences_launch_view", "0")
				.putString("preferences_home_tz", TimeZone.getDefault().getID()).putString("preferences_week_starts", "Sunday")
				.putString("preferences_custom_view", "6").putString("preferences_default_calendar", "" + calId)
				.putBoolean("need_guide", false).commit();
		MainActivity a = start();
		assertTrue(content(a) instanceof DayFragment);
		return a;
	}

	private MainActivity start() {
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shown = a;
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
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		settle(500);
	}

	@Test
	public void firstStartWritesDefaultsAndShowsGuideThenLaterStartsOpenTheLaunchView() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup();
		shown = c.get();
		settle(500);
		SharedPreferences sp = prefs();
		assertEquals("" + calId, sp.getString("preferences_default_calendar", ""));
		assertEquals("3", sp.getString("preferences_launch_view", ""));
		assertEquals(TimeZone.getDefault().getID(), sp.getString("preferences_home_tz", ""));
		assertFalse(sp.getBoolean("first", true));
		Cursor cur = ctx.getContentResolver().query(ContentUris.withAppendedId(Calendars.CONTENT_URI, calId),
				new String[] { Calendars.SYNC_EVENTS }, null, null, null);
		assertTrue(cur.moveToFirst());
		assertEquals(1, cur.getInt(0));
		cur.close();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmDayService.class.getName(), service.getComponent().getClassName());
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(new ComponentName(ctx, GuideActivity.class), next.getComponent());
		c.pause().stop().destroy();

		MainActivity second = start();
		assertTrue(content(second) instanceof MiniMonthFragment);
	}

	@Test
	public void swipingTheDayViewShowsTheNextDayAndTodayComesBack() {
		MainActivity a = startOnDay();
		assertShown(a, "Today meeting");
		assertFalse(shows(a, "Tomorrow lunch"));
		dayPager(a).setCurrentItem(1501, true);
		assertShown(a, "Tomorrow lunch");
		assertFalse(shows(a, "Today meeting"));

		a.findViewById(R.id.to_today_imageb).performClick();
		settle(500);
		assertEquals(1500, dayPager(a).getCurrentItem());
		assertShown(a, "Today meeting");
	}

	@Test
	public void theViewChooserSwitchesViews() {
		addEvent("Early call", 0, 0);
		MainActivity a = startOnDay();
		a.findViewById(R.id.type_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.type_list);
		assertEquals(7, list.getAdapter().getCount());
		clickListRow(list, 1);
		assertFalse(popup.isShowing());
		assertTrue(content(a) instanceof WeekFragment);
		assertShown(a, "Early call");
		GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
		now.setFirstDayOfWeek(Calendar.SUNDAY);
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
		assertEquals(a.getString(R.string.menu_jump), menu.getAdapter().getItem(2));
		clickListRow(menu, 2);
		GoogleDatePickerDialog picker = (GoogleDatePickerDialog) a.getFragmentManager().findFragmentByTag("datepicker");
		assertNotNull(picker);
		GregorianCalendar far = day(40, 1);
		AlertDialog dlg = (AlertDialog) picker.getDialog();
		findPicker(dlg.getWindow().getDecorView()).updateDate(far.get(Calendar.YEAR), far.get(Calendar.MONTH),
				far.get(Calendar.DAY_OF_MONTH));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(500);
		assertEquals(1540, dayPager(a).getCurrentItem());
		assertShown(a, "Far event");
	}

	@Test
	public void aCellOfTheBottomStripJumpsTheDayView() {
		GregorianCalendar today = day(0, 8);
		today.setFirstDayOfWeek(Calendar.SUNDAY);
		int todayCell = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int cell = todayCell == 0 ? 6 : 0;
		addEvent("Strip event", cell - todayCell, 1);
		MainActivity a = startOnDay();
		ViewPager strip = (ViewPager) a.findViewById(R.id.bottom_viewpager);
		Fragment page = (Fragment) strip.getAdapter().instantiateItem(strip, strip.getCurrentItem());
		int[] ids = { R.id.bottom_item_layout1, R.id.bottom_item_layout2, R.id.bottom_item_layout3, R.id.bottom_item_layout4,
				R.id.bottom_item_layout5, R.id.bottom_item_layout6, R.id.bottom_item_layout7 };
		page.getView().findViewById(ids[cell]).performClick();
		settle(500);
		assertEquals(1500 + cell - todayCell, dayPager(a).getCurrentItem());
		assertShown(a, "Strip event");
	}

	@Test
	public void theMonthStripMarksTheMonthOfAnyDate() {
		prefs().edit().putString("preferences_home_tz", TimeZone.getDefault().getID()).commit();
		Activity act = Robolectric.buildActivity(Activity.class).get();
		GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());
		// a strip holds 7 months, the first 3 months before this one
		int first = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - 3;
		for (int m = -30; m <= 30; m++) {
			GregorianCalendar t = day(0, 12);
			t.set(Calendar.DAY_OF_MONTH, 15);
			t.add(Calendar.MONTH, m);
			int d = t.get(Calendar.YEAR) * 12 + t.get(Calendar.MONTH) - first;
			int page = Math.floorDiv(d, 7);
			int[] r = FragmentHelper.getOffsetItem_Bottom(act, t, 4);
			assertEquals("page for " + m, page, r[1]);
			assertEquals("cell for " + m, d - 7 * page, r[0]);
		}
	}
}
