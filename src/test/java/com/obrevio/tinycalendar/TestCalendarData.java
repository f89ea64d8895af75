package com.obrevio.tinycalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevio.tinycalendar.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** The setup the tests share: the provider stand-in, calendars and events in it, preferences, waiting. */
final class TestCalendarData {
	static final long HOUR = 3600000L;

	private TestCalendarData() {
	}

	/** Registers the calendar provider stand-in, as the app's start does, and returns the application. */
	static Application provider() {
		Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, "com.android.calendar");
		return RuntimeEnvironment.getApplication();
	}

	/** The app's default preferences. */
	static SharedPreferences prefs() {
		Context c = RuntimeEnvironment.getApplication();
		return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}

	/** The home zone, the default calendar and a 30-minute default reminder, as the editor reads them. */
	static void editorDefaults(long cal) {
		prefs().edit().putString("preferences_home_tz", TimeZone.getDefault().getID())
				.putString("preferences_default_calendar", "" + cal)
				.putString("preferences_default_reminder", "30").commit();
	}

	/** A calendar of the account that its owner may write, visible and synced. */
	static ContentValues calendarValues(String account, String type, String name) {
		ContentValues v = new ContentValues();
		v.put(Calendars.ACCOUNT_NAME, account);
		v.put(Calendars.ACCOUNT_TYPE, type);
		v.put(Calendars.NAME, name);
		v.put(Calendars.CALENDAR_DISPLAY_NAME, name);
		v.put(Calendars.CALENDAR_COLOR, 0xFF1E88E5);
		v.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
		v.put(Calendars.OWNER_ACCOUNT, account);
		v.put(Calendars.VISIBLE, 1);
		v.put(Calendars.SYNC_EVENTS, 1);
		return v;
	}

	/** Inserts the calendar through the sync-adapter URI, as AddCalenActivity does; returns its id. */
	static long insertCalendar(ContentValues v) {
		Uri uri = Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, v.getAsString(Calendars.ACCOUNT_NAME))
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, v.getAsString(Calendars.ACCOUNT_TYPE)).build();
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v));
	}

	/** A local calendar of the account "me". */
	static long localCalendar(String name) {
		return insertCalendar(calendarValues("me", CalendarContract.ACCOUNT_TYPE_LOCAL, name));
	}

	/** Today plus dayOffset days at hour:minute in the default zone. */
	static GregorianCalendar day(int dayOffset, int hour, int minute) {
		GregorianCalendar g = new GregorianCalendar();
		g.add(Calendar.DATE, dayOffset);
		g.set(Calendar.HOUR_OF_DAY, hour);
		g.set(Calendar.MINUTE, minute);
		g.set(Calendar.SECOND, 0);
		g.set(Calendar.MILLISECOND, 0);
		return g;
	}

	static long at(int dayOffset, int hour) {
		return day(dayOffset, hour, 0).getTimeInMillis();
	}

	/** An event in the default zone: one-off with DTEND, or with a rule a series with DURATION. */
	static ContentValues eventValues(long cal, String title, long begin, long length, String rrule) {
		ContentValues v = new ContentValues();
		v.put(Events.CALENDAR_ID, cal);
		v.put(Events.TITLE, title);
		v.put(Events.DTSTART, begin);
		v.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		if (rrule == null) {
			v.put(Events.DTEND, begin + length);
		} else {
			v.put(Events.RRULE, rrule);
			v.put(Events.DURATION, "P" + length / 1000 + "S");
		}
		return v;
	}

	/** An all-day event, or with a rule a series, from the date of `day` for `days` days, at UTC midnight as the app stores it. */
	static ContentValues allDayValues(long cal, String title, GregorianCalendar day, int days, String rrule) {
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		ContentValues v = eventValues(cal, title, utc.getTimeInMillis(), days * 24 * HOUR, rrule);
		v.put(Events.ALL_DAY, 1);
		v.put(Events.EVENT_TIMEZONE, "UTC");
		return v;
	}

	static long insertEvent(ContentValues v) {
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, v));
	}

	/** A one-hour event; returns its id. */
	static long event(long cal, String title, long begin) {
		return insertEvent(eventValues(cal, title, begin, HOUR, null));
	}

	/** Preferences of a returning user (first-run defaults written, no guide) with this launch and custom view. */
	static SharedPreferences.Editor returningUser(long cal, int launchView, String customView) {
		return prefs().edit().putBoolean("first", false).putBoolean("startAlarm", false).putBoolean("zhu", false)
				.putBoolean("need_guide", false).putBoolean("calendar_first_note", false)
				.putString("preferences_launch_view", "" + launchView).putString("preferences_custom_view", customView)
				.putString("preferences_home_tz", TimeZone.getDefault().getID()).putString("preferences_week_starts", "Sunday")
				.putString("preferences_default_calendar", "" + cal)
				.putString("preferences_day_starts", "0").putString("preferences_day_ends", "24");
	}

	/** MainActivity started as the launcher starts it. */
	static ActivityController<MainActivity> launch() {
		Context c = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(MainActivity.class, c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()))
				.setup();
	}

	/**
	 * Runs the main looper for ms milliseconds of clock in 50 ms steps, giving background loads real
	 * time too; draws the window of `drawn` (if not null) each step as a screen would, which
	 * advances page scrolls.
	 */
	static void settle(long ms, Activity drawn) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			View decor = drawn == null ? null : drawn.getWindow().getDecorView();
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
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shownTexts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	static boolean shows(Activity a, String text) {
		for (String s : shownTexts(a.getWindow().getDecorView(), new java.util.ArrayList<String>()))
			if (s.contains(text))
				return true;
		return false;
	}

	/** Settles up to 6 s of clock until the window shows the text; draws it each step when draw is set. */
	static boolean showsSoon(Activity a, String text, boolean draw) {
		for (int i = 0; i < 30; i++) {
			if (shows(a, text))
				return true;
			settle(200, draw ? a : null);
		}
		return shows(a, text);
	}
}
