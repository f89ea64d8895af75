/*
 * Drives the settings screen, the reminder alarm and snooze path, the search screen, the guide and
 * the rating prompt under Robolectric. Each test checks its result through the preferences,
 * scheduled alarms, posted notifications, started services or the views left on screen. setUp runs
 * before each test: it registers the calendar provider, pins the home zone to the JVM default zone
 * and creates one local calendar, whose id the event helper writes into every event. The reminder
 * test must keep its order: the reminder row exists before EventService runs, the alarm's saved
 * intent feeds EventReceiver, and the snooze action's started service feeds EventintentService.
 */
package com.obrevio.tinycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.tinycalendar.activity.GuideActivity;
import com.obrevio.tinycalendar.activity.SearchAgendaActivity;
import com.obrevio.tinycalendar.activity.SettingActivity;
import com.obrevio.tinycalendar.notification.EventReceiver;
import com.obrevio.tinycalendar.notification.EventService;
import com.obrevio.tinycalendar.notification.EventintentService;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.AppRater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsReminderTest {

	private Context ctx;
	private ContentResolver cr;
	private SharedPreferences sp;
	/**
	 * Id of the local calendar "Cal" that setUp creates; every event inserted through event()
	 * belongs to it.
	 */
	private long cal;

	@Before
	public void setUp() {
		ctx = TestCalendarData.provider();
		cr = ctx.getContentResolver();
		sp = TestCalendarData.prefs();
		// Makes the home zone the same zone that TestCalendarData.day and at use to build times.
		sp.edit().putString("preferences_home_tz", TimeZone.getDefault().getID()).commit();
		cal = TestCalendarData.localCalendar("Cal");
	}

	/** A one-hour event starting in `inMinutes`; returns the event id. */
	private long event(String title, String description, long begin) {
		// begin is an absolute time in milliseconds. With no rule the event is stored with DTEND
		// at begin plus HOUR, and the description is added afterwards.
		ContentValues e = TestCalendarData.eventValues(cal, title, begin,
				TestCalendarData.HOUR, null);
		e.put(Events.DESCRIPTION, description);
		return TestCalendarData.insertEvent(e);
	}

	@Test
	public void settingChangesReachTheReadersAndGiveResult3() {
		// setup() takes the activity through create, start and resume, so its preference fragment
		// is already attached under R.id.content.
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		PreferenceFragment f = (PreferenceFragment) c.get().getFragmentManager().findFragmentById(R.id.content);
		((ListPreference) f.findPreference("preferences_week_starts")).setValue("Monday");
		// Setting the ListPreference stores "Monday" in the shared preferences, and WeekHelper
		// must map that string to Calendar.MONDAY.
		assertEquals(Calendar.MONDAY, WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));

		// a theme change rebuilds the screen in the new theme
		SettingActivity light = c.get();
		((ListPreference) f.findPreference("preferences_default_theme")).setValue("1");
		// Runs the work queued on the main looper, so the rebuild happens before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", sp.getString("preferences_default_theme", "0"));
		// This compares references, so it proves that the controller now holds a different
		// activity instance.
		assertTrue(light != c.get());

		// The click goes to the rebuilt instance. Reading is_setting_change with a default of true
		// means a missing key fails, so the click must write false.
		c.get().findViewById(R.id.home_back_layout).performClick();
		assertEquals(3, shadowOf(c.get()).getResultCode());
		assertFalse(sp.getBoolean("is_setting_change", true));
	}

	@Test
	public void reminderAlarmShowsTheEventAndSnoozeSetsANewAlarm() throws Exception {
		// Snooze is "10 minutes"; the snooze check below expects 600000 ms.
		sp.edit().putBoolean("preferences_is_notification", true).putString("preferences_notification_snooze", "10 minutes").commit();
		// The event starts one hour from now, so a 15-minute reminder is due about 60 - 15 = 45
		// minutes from now.
		long id = event("Dentist", "", System.currentTimeMillis() + 60 * 60000L);
		ContentValues r = new ContentValues();
		r.put(Reminders.EVENT_ID, id);
		r.put(Reminders.MINUTES, 15);
		r.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		// The reminder row goes straight through the resolver as a METHOD_ALERT reminder 15
		// minutes before the start.
		cr.insert(Reminders.CONTENT_URI, r);

		// EventService is started on each save (and on PROVIDER_CHANGED)
		ShadowAlarmManager am = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(EventService.class).create().startCommand(0, 1);
		// Polls for up to 5 s of wall-clock time until an alarm is scheduled. If none appears,
		// assertNotNull below fails.
		long until = System.currentTimeMillis() + 5000;
		while (am.getScheduledAlarms().isEmpty() && System.currentTimeMillis() < until) {
			Thread.yield();
		}
		ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
		assertNotNull(alarm);
		// The trigger must lie within one minute of now plus 45 * 60000 = 2700000 ms.
		assertTrue(Math.abs(alarm.triggerAtTime - (System.currentTimeMillis() + 45 * 60000L)) < 60000L);
		// The pending intent's saved intent is handed straight to EventReceiver, as the alarm
		// going off would deliver it.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		new EventReceiver().onReceive(ctx, fired);

		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification is taken as the reminder's.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Dentist", n.extras.getString(Notification.EXTRA_TITLE));
		// The snooze action is expected to be the notification's last action.
		Notification.Action snooze = n.actions[n.actions.length - 1];
		assertEquals(ctx.getString(R.string.snooze_label), snooze.title.toString());

		// send() records a service start on the shadow application; idling runs any posted work
		// first.
		snooze.actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent snoozeService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EventintentService.class.getName(), snoozeService.getComponent().getClassName());
		// Taken before the service runs, so the new alarm must fall between before + 600000 and
		// now + 600000.
		long before = System.currentTimeMillis();
		Robolectric.buildService(EventintentService.class, snoozeService).create().startCommand(0, 1);
		// The list may hold more than one alarm. The earliest is taken, starting from the original
		// alarm, which lies about 45 minutes ahead and so after a 10-minute snooze.
		ShadowAlarmManager.ScheduledAlarm again = alarm;
		for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
			if (a.triggerAtTime < again.triggerAtTime) {
				again = a;
			}
		}
		assertTrue(again.triggerAtTime >= before + 600000L && again.triggerAtTime <= System.currentTimeMillis() + 600000L);
		// The snooze must also remove the reminder notification.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void searchFindsAWordOfTheDescriptionOnly() {
		// "dentist" appears only in the first event's description, not in any title. Both events
		// are tomorrow.
		event("Appointment", "see the dentist", TestCalendarData.at(1, 10));
		event("Lunch", "with Bob", TestCalendarData.at(1, 12));
		SearchAgendaActivity a = Robolectric.buildActivity(SearchAgendaActivity.class).setup().get();
		EditText et = (EditText) a.findViewById(R.id.search_editTxt);
		ListView lv = (ListView) a.findViewById(R.id.search_events_list);
		ListAdapter ad = lv.getAdapter();
		// The first search has no match, so the first data row (after the headers) is built in its
		// no-match state and kept for reuse.
		et.setText("zebra");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View reused = ad.getView(lv.getHeaderViewsCount(), null, lv);
		et.setText("dentist");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the row that showed "no match" shows the day again
		reused = ad.getView(lv.getHeaderViewsCount(), reused, lv);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.dayTxt).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.weekTxt).getVisibility());
		StringBuilder titles = new StringBuilder();
		// Walks the data rows between headers and footers and collects every title under each
		// agendaLayout. The trailing ';' makes "Appointment;" mean exactly one match.
		for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			ViewGroup day = (ViewGroup) ad.getView(i, null, lv).findViewById(R.id.agendaLayout);
			for (int j = 0; j < day.getChildCount(); j++) {
				titles.append(((TextView) day.getChildAt(j).findViewById(R.id.title_text)).getText()).append(';');
			}
		}
		assertEquals("Appointment;", titles.toString());
	}

	/** The event titles the search list shows, day by day. */
	private static String listedTitles(SearchAgendaActivity a) {
		// Same walk as the search test, but children with no title_text view are skipped instead
		// of being cast.
		ListView lv = (ListView) a.findViewById(R.id.search_events_list);
		StringBuilder titles = new StringBuilder();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			ViewGroup day = (ViewGroup) lv.getAdapter().getView(i, null, lv).findViewById(R.id.agendaLayout);
			for (int j = 0; j < day.getChildCount(); j++) {
				TextView t = (TextView) day.getChildAt(j).findViewById(R.id.title_text);
				if (t != null)
					titles.append(t.getText()).append(';');
			}
		}
		return titles.toString();
	}

	@Test
	public void searchScreenListsTodaysAllDayEventWestOfUtc() {
		// New York is west of UTC, so an all-day event stored at UTC midnight falls on the
		// previous local evening there. It must still be listed as today's.
		sp.edit().putString("preferences_home_tz", "America/New_York").commit();
		// Today's date in New York, which allDayValues turns into that date's UTC midnight.
		GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone("America/New_York"));
		TestCalendarData.insertEvent(TestCalendarData.allDayValues(cal, "Holiday", today, 1, null));
		SearchAgendaActivity a = Robolectric.buildActivity(SearchAgendaActivity.class).setup().get();
		assertEquals("Holiday;", listedTitles(a));
	}

	@Test
	public void aSearchWithNoMatchShowsWhatTheLoadBelowFinds() {
		// Ninety days ahead lies past a 60-day reach but within 120 days.
		event("Concert", "", TestCalendarData.at(90, 10));
		SearchAgendaActivity a = Robolectric.buildActivity(SearchAgendaActivity.class).setup().get();
		EditText et = (EditText) a.findViewById(R.id.search_editTxt);
		et.setText("Concert");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the first load looks 60 days on and finds nothing; the second looks 120 days on
		for (int i = 0; i < 2; i++) {
			// Each click loads a further range; idling finishes that load before the next click.
			a.findViewById(R.id.bottom_load).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Concert;", listedTitles(a));
	}

	@Test
	public void guideCloseButtonStopsTheGuide() {
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
		ViewPager vp = (ViewPager) c.get().findViewById(R.id.GuideViewPager);
		// The guide pager has five pages.
		assertEquals(5, vp.getAdapter().getCount());
		c.get().findViewById(R.id.guide_cancel_iv).performClick();
		// Reading with a default of true means the close click must write need_guide as false.
		assertFalse(sp.getBoolean("need_guide", true));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void ratingPromptComesAfterEnoughLaunchesAndNoStopsIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences rater = ctx.getSharedPreferences("app_rater_new", Context.MODE_PRIVATE);
		// The first launch is backdated four days (4 * 86400000 ms).
		rater.edit().putLong("first_launch_time", System.currentTimeMillis() - 4 * 86400000L).commit();
		// Four calls at this age show no dialog, but the fifth below does.
		for (int i = 0; i < 4; i++) {
			AppRater.showRateMe(a);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		AppRater.showRateMe(a);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The refuse button must set flag_dont_show. The shown-dialog count is taken next, so a
		// later call must add none.
		d.findViewById(R.id.RateNoooooo_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rater.getBoolean("flag_dont_show", false));
		int shown = ShadowDialog.getShownDialogs().size();
		AppRater.showRateMe(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
