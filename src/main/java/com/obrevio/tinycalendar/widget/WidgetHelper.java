package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * What the widget providers share: the preferences the widgets read, the stored date the
 * previous / next / title buttons move, and the frame around the agenda and day lists.
 */
final class WidgetHelper {

	private WidgetHelper() {
	}

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}

	/** Now, in the home zone the widgets show. */
	static GregorianCalendar getHomeCalendar(SharedPreferences sp) {
		return new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
	}

	/**
	 * Handles a navigation broadcast: the title goes back to today, the arrows move the stored
	 * date (now when none is stored) by step units of field. Returns false for any other action.
	 */
	static boolean moveShownTime(Context context, String action, String preAction, String nextAction, String titleAction,
			String timeKey, int field, int step) {
		if (!preAction.equals(action) && !nextAction.equals(action) && !titleAction.equals(action)) {
			return false;
		}
		SharedPreferences sp = getPreferences(context);
		GregorianCalendar shown = getHomeCalendar(sp);
		if (!titleAction.equals(action)) {
			shown.setTimeInMillis(sp.getLong(timeKey, shown.getTimeInMillis()));
			shown.add(field, nextAction.equals(action) ? step : -step);
		}
		sp.edit().putLong(timeKey, shown.getTimeInMillis()).commit();
		return true;
	}

	/**
	 * A broadcast of action to provider only. Always the same for the same request code, so
	 * AlarmManager.cancel matches the one set before.
	 */
	static PendingIntent getBroadcast(Context context, Class<?> provider, String action, int requestCode) {
		Intent intent = new Intent(action);
		intent.setClass(context, provider);
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Fill-in for a row click; the template opens EditEventActivity. An event row edits that
	 * event, the no-events row (event null) starts a new one at the current time.
	 */
	static Intent getLaunchFillInIntent(DOEvent event) {
		Intent fillIn = new Intent();
		if (event != null) {
			fillIn.putExtra("doevent", event);
			fillIn.putExtra("edit_event_type", 2);
		} else {
			long now = System.currentTimeMillis();
			fillIn.putExtra("beginTime", now);
			fillIn.putExtra("endTime", now + 3600000L);
			fillIn.putExtra("title", "");
		}
		return fillIn;
	}

	/**
	 * The frame of a list widget: weekday and date of day in the header, the list bound to
	 * service with the click template its rows fill in, and the header (launch), new-event and
	 * settings buttons.
	 */
	static RemoteViews buildListFrame(Context context, int appWidgetId, int layout, GregorianCalendar day,
			Class<?> service, Class<?> settingActivity, Intent launch) {
		RemoteViews views = new RemoteViews(context.getPackageName(), layout);
		views.setTextViewText(R.id.WidgetDayOfWeek, WeekHelper.getWeek2Show_all(context, day.get(Calendar.DAY_OF_WEEK)));
		views.setTextViewText(R.id.WidgetDate, FormatDateTime2Show.getMain2Show(context, day, 0));

		Intent adapter = new Intent(context, service);
		adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// A distinct data URI per widget, so the host keeps one factory per widget.
		adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.events_list, adapter);

		// Request codes differ per button, as intents for one activity only differ in extras.
		// Mutable, so the host can merge each row's fill-in extras into it.
		Intent template = new Intent(context, EditEventActivity.class);
		views.setPendingIntentTemplate(R.id.events_list, PendingIntent.getActivity(context, appWidgetId * 4, template,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

		views.setOnClickPendingIntent(R.id.header, PendingIntent.getActivity(context, appWidgetId * 4 + 1, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		Intent newEvent = new Intent(context, EditEventActivity.class);
		newEvent.putExtras(getLaunchFillInIntent(null));
		views.setOnClickPendingIntent(R.id.NewEvent_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 2, newEvent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		Intent setting = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		setting.setClass(context, settingActivity);
		setting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		views.setOnClickPendingIntent(R.id.Setting_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 3, setting,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return views;
	}
}
