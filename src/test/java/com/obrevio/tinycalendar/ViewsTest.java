package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.agendaView.AgendaFragment;
import com.obrevio.tinycalendar.fragment.CustomMiniFragment;
import com.obrevio.tinycalendar.fragment.CustomWeekFragment;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.MonthFragment;
import com.obrevio.tinycalendar.fragment.WeekAgendaFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Each of the seven calendar views, opened by MainActivity as its launch view, shows an event of its dates. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Context ctx;
	private long calId;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, "com.android.calendar");
		ctx = RuntimeEnvironment.getApplication();
		ContentValues v = new ContentValues();
		v.put(Calendars.NAME, "Home");
		v.put(Calendars.CALENDAR_DISPLAY_NAME, "Home");
		v.put(Calendars.CALENDAR_COLOR, 0xFF43A047);
		v.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		v.put(Calendars.OWNER_ACCOUNT, "me");
		v.put(Calendars.VISIBLE, 1);
		v.put(Calendars.SYNC_EVENTS, 1);
		Uri uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, "me")
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
		calId = ContentUris.parseId(ctx.getContentResolver().insert(uri, v));
	}

	private void addEvent(String title, int dayOffset, int hour, int minute) {
		GregorianCalendar g = new GregorianCalendar();
		g.add(Calendar.DATE, dayOffset);
		g.set(Calendar.HOUR_OF_DAY, hour);
		g.set(Calendar.MINUTE, minute);
		g.set(Calendar.SECOND, 0);
		g.set(Calendar.MILLISECOND, 0);
		ContentValues v = new ContentValues();
		v.put(Events.CALENDAR_ID, calId);
		v.put(Events.TITLE, title);
		v.put(Events.DTSTART, g.getTimeInMillis());
		v.put(Events.DTEND, g.getTimeInMillis() + 3600000L);
		v.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		ctx.getContentResolver().insert(Events.CONTENT_URI, v);
	}

	private static void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean shows(View v, String text) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** A returning user's start (no guide, defaults written) with the given launch and custom views. */
	private void assertViewShows(int view, String custom, Class<? extends Fragment> container, String title) {
		ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("first", false).putBoolean("startAlarm", false).putBoolean("zhu", false)
				.putBoolean("need_guide", false).putBoolean("calendar_first_note", false)
				.putString("preferences_launch_view", "" + view).putString("preferences_custom_view", custom)
				.putString("preferences_home_tz", TimeZone.getDefault().getID())
				.putString("preferences_week_starts", "Sunday").putString("preferences_default_calendar", "" + calId)
				.putString("preferences_day_starts", "0").putString("preferences_day_ends", "24").commit();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity a = c.get();
		boolean shown = false;
		for (int i = 0; i < 30 && !shown; i++) {
			settle(200);
			shown = shows(a.getWindow().getDecorView(), title);
		}
		assertEquals(container, a.getSupportFragmentManager().findFragmentById(R.id.MainContainer).getClass());
		assertTrue("view " + view + "/" + custom + " shows " + title, shown);
		c.pause().stop().destroy();
	}

	@Test
	public void timeGridViewsShowTheirEvents() {
		// early, so the hour grid shows it without scrolling
		addEvent("Standup", 0, 0, 30);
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
}
