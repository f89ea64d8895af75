/*
 * Exercises the agenda, day and month home-screen widgets. Each test adds a widget through the
 * shadow AppWidgetManager, which runs the provider's update, then reads either the RemoteViews the
 * host holds or the rows from the bound RemoteViewsService's factory. setUp clears the static
 * preference fields of ServiceAgenda and ServiceDay, registers the calendar provider, pins the
 * home zone and creates the calendar that addEvent writes to. Zone tests change the JVM default
 * zone and restore it in finally. The month test runs each started ServiceMonth by hand, since
 * Robolectric only records service starts.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrevio.tinycalendar.activity.WidgetSettingAgendaActivity;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.widget.ProviderAgenda;
import com.obrevio.tinycalendar.widget.ProviderDay;
import com.obrevio.tinycalendar.widget.ProviderMonth;
import com.obrevio.tinycalendar.widget.ServiceAgenda;
import com.obrevio.tinycalendar.widget.ServiceDay;
import com.obrevio.tinycalendar.widget.ServiceMonth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The home-screen widgets, driven the way a launcher drives them: the widget is added through
 * AppWidgetManager, the provider's onUpdate runs, started services are run, and list rows come
 * from the RemoteViewsFactory of the bound service.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	private long calendarId;

	@Before
	public void setUp() {
		app = TestCalendarData.provider();
		// the services keep the preferences of the process in a static field; each test has a new one
		ServiceAgenda.sp = null;
		ServiceDay.sp = null;
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Home zone equals the default zone, the zone TestCalendarData.day builds event times in.
		TestCalendarData.prefs().edit().putString("preferences_home_tz", TimeZone.getDefault().getID()).commit();
		calendarId = TestCalendarData.localCalendar("mine");
	}

	/** Adds a one-hour event at 10:00 of the day `days` after today. */
	private GregorianCalendar addEvent(String title, int days) {
		GregorianCalendar begin = TestCalendarData.day(days, 10, 0);
		TestCalendarData.event(calendarId, title, begin.getTimeInMillis());
		// Runs work posted to the main looper during the insert before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
		return begin;
	}

	/** What the host shows in the list: the texts of each row the bound service's factory gives. */
	private List<String> rows(Class<? extends RemoteViewsService> service, int widgetId) {
		Intent bind = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// setupService creates the service. An intent carrying the widget id yields the factory a
		// host would bind, and onCreate must run before getCount.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(bind);
		factory.onCreate();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++) {
			// Each RemoteViews is inflated against a throwaway parent so its texts can be read.
			View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
			StringBuilder sb = new StringBuilder();
			// Joins with '|' the texts of whichever of these views the row holds. A day header
			// thus reads "weekday|yyyy-MM-dd".
			for (int id : new int[]{R.id.AgendaWeek_tv, R.id.AgendaDate_tv, R.id.WidgetEventTitle, R.id.appwidget_no_events}) {
				TextView tv = row.findViewById(id);
				if (tv != null) {
					sb.append(sb.length() > 0 ? "|" : "").append(tv.getText());
				}
			}
			texts.add(sb.toString());
		}
		return texts;
	}

	private String text(int widgetId, int viewId) {
		// Reads a text from the view the shadow manager last applied for this widget.
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void agendaWidgetListsComingEventUnderItsDay() {
		GregorianCalendar begin = addEvent("Dentist", 3);
		int id = widgets.createWidget(ProviderAgenda.class, R.layout.widget_agenda);

		List<String> rows = rows(ServiceAgenda.class, id);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(begin.getTime());
		// The header must match exactly the full weekday name plus the date, and the event row
		// must follow it directly.
		int header = rows.indexOf(WeekHelper.getWeek2Show_all(app, begin.get(Calendar.DAY_OF_WEEK)) + "|" + day);
		assertTrue(rows.toString(), header >= 0);
		assertTrue(rows.toString(), rows.get(header + 1).endsWith("Dentist"));
	}

	@Test
	public void agendaInHomeZoneEastOfDeviceKeepsItsLastDay() {
		TimeZone device = TimeZone.getDefault();
		try {
			// The event is at 10:00 Tokyo time, six days on. That is 15:00 of the day before in
			// Honolulu (UTC-10), so its date differs between device zone and home zone.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
			addEvent("Last day", 6);
			TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
			TestCalendarData.prefs().edit().putString("preferences_home_tz", "Asia/Tokyo").commit();
			int id = widgets.createWidget(ProviderAgenda.class, R.layout.widget_agenda);
			// contains needs an element exactly "Last day", a row with the title as its only text.
			assertTrue(rows(ServiceAgenda.class, id).contains("Last day"));
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void agendaLeavesOutAllDayEventThatEndedYesterday() {
		TimeZone device = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
			TestCalendarData.prefs().edit().putString("preferences_home_tz", "Asia/Tokyo").commit();
			// all-day bounds are UTC midnights and the end is exclusive: the two days before today
			GregorianCalendar today = new GregorianCalendar();
			GregorianCalendar end = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			end.clear();
			end.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			// Starts 48 h before today's UTC midnight and lasts 48 h, so its exclusive end is
			// today's UTC midnight, which is 09:00 today in Tokyo.
			ContentValues v = TestCalendarData.eventValues(calendarId, "Trip", end.getTimeInMillis() - 48 * TestCalendarData.HOUR, 48 * TestCalendarData.HOUR, null);
			v.put(Events.ALL_DAY, 1);
			v.put(Events.EVENT_TIMEZONE, "UTC");
			TestCalendarData.insertEvent(v);
			int id = widgets.createWidget(ProviderAgenda.class, R.layout.widget_agenda);
			List<String> rows = rows(ServiceAgenda.class, id);
			assertFalse(rows.toString(), rows.contains("Trip"));
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void monthWidgetNextButtonShowsNextMonth() throws Exception {
		int id = widgets.createWidget(ProviderMonth.class, R.layout.widget_month);
		// The provider's update only records a ServiceMonth start; running it here fills the
		// header.
		runStartedMonthService();
		GregorianCalendar now = new GregorianCalendar();
		assertEquals(MonthHelper.getMonth2Show_all(app, now.get(Calendar.MONTH)), text(id, R.id.WidgetDate));

		// The click fires the button's pending intent. Idling lets the provider handle it and
		// record another ServiceMonth start.
		widgets.getViewFor(id).findViewById(R.id.NextDay_imbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedMonthService();
		// Adding a month rolls December into January of the next year, so the year shown in
		// WidgetDayOfWeek is checked too.
		now.add(Calendar.MONTH, 1);
		assertEquals(MonthHelper.getMonth2Show_all(app, now.get(Calendar.MONTH)), text(id, R.id.WidgetDate));
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(id, R.id.WidgetDayOfWeek));
	}

	private void runStartedMonthService() throws InterruptedException {
		// Takes the oldest recorded start, which must be ServiceMonth.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceMonth.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ServiceMonth.class, started).create().startCommand(0, 1);
		// the event dots come from a worker thread through the main looper
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dayWidgetShowsThatDaysEvent() {
		// One event today and one tomorrow; only today's may be listed.
		addEvent("Standup", 0);
		addEvent("Later", 1);
		int id = widgets.createWidget(ProviderDay.class, R.layout.widget_day);

		// The header uses today's date through getMain2Show with mode 0.
		assertEquals(FormatDateTime2Show.getMain2Show(app, new GregorianCalendar(), 0), text(id, R.id.WidgetDate));
		List<String> rows = rows(ServiceDay.class, id);
		assertEquals(1, rows.size());
		assertEquals("Standup", rows.get(0));
	}

	@Test
	public void savedDaysSettingShortensAgenda() {
		addEvent("Far away", 4);
		// Before any setting is saved, an event four days ahead is listed.
		int id = widgets.createWidget(ProviderAgenda.class, R.layout.widget_agenda);
		assertTrue(rows(ServiceAgenda.class, id).contains("Far away"));

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetSettingAgendaActivity screen = Robolectric.buildActivity(WidgetSettingAgendaActivity.class, configure).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.MainContainer);
		ListView list = fragment.getView().findViewById(android.R.id.list);
		// the "show events for" row: pick 2 days in its dialog and press OK
		list.performItemClick(null, 3, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(2);
		// OK confirms the dialog's value. save_btn then stores the settings, and the screen must
		// finish.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(screen.isFinishing());
		// With two days the agenda no longer reaches the event four days ahead.
		assertFalse(rows(ServiceAgenda.class, id).contains("Far away"));
	}
}
