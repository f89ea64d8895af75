package com.obrevio.tinycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingDayActivity;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Day list widget. The rows come from ServiceDay for the day stored under widget_day_time; this
 * class builds the frame, moves that day with the previous / next / title buttons and keeps the
 * click template the rows fill in.
 */
public class ProviderDay extends AppWidgetProvider {

	/**
	 * Action of the refresh alarm, sent to this provider only (see ProviderAgenda.ACTION_UPDATE).
	 */
	static final String ACTION_UPDATE = "com.obrevio.tinycalendar.widget.UPDATE_DAY";
	static final String ACTION_PRE_DAY = "widget_pre_day";
	static final String ACTION_NEXT_DAY = "widget_next_day";
	static final String ACTION_TITLE = "widget_day_title_layout";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_PRE_DAY.equals(action) || ACTION_NEXT_DAY.equals(action) || ACTION_TITLE.equals(action)) {
			SharedPreferences sp = getPreferences(context);
			GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			if (!ACTION_TITLE.equals(action)) {
				day.setTimeInMillis(sp.getLong("widget_day_time", day.getTimeInMillis()));
				day.add(Calendar.DAY_OF_MONTH, ACTION_NEXT_DAY.equals(action) ? 1 : -1);
			}
			sp.edit().putLong("widget_day_time", day.getTimeInMillis()).commit();
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			performUpdate(context, manager, manager.getAppWidgetIds(getComponentName(context)), null);
		} else if (ACTION_UPDATE.equals(action)) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			performUpdate(context, manager, manager.getAppWidgetIds(getComponentName(context)), null);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// ServiceDay reads 0 (1970) while nothing is stored, so a new widget starts at today.
		SharedPreferences sp = getPreferences(context);
		if (!sp.contains("widget_day_time")) {
			sp.edit().putLong("widget_day_time", System.currentTimeMillis()).commit();
		}
		performUpdate(context, appWidgetManager, appWidgetIds, null);
	}

	@Override
	public void onDisabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getUpdateIntent(context));
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	}

	public static ComponentName getComponentName(Context context) {
		return new ComponentName(context, ProviderDay.class);
	}

	/**
	 * Always the same broadcast, so AlarmManager.cancel matches the one set before.
	 */
	public static PendingIntent getUpdateIntent(Context context) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.setClass(context, ProviderDay.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Fill-in for a row click; the template opens EditEventActivity. An event row edits that
	 * event, the no-events row (event null) starts a new one at the current time.
	 */
	public static Intent getLaunchFillInIntent(Context context, DOEvent event) {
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

	private static PendingIntent getNavigation(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setClass(context, ProviderDay.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Rebuilds the frame of each widget for the stored day and tells its list to reload.
	 * changedEventIds is not used: every row is reloaded.
	 */
	public static void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, long[] changedEventIds) {
		if (appWidgetIds == null) {
			return;
		}
		SharedPreferences sp = getPreferences(context);
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_day);
			GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			day.setTimeInMillis(sp.getLong("widget_day_time", 0));
			views.setTextViewText(R.id.WidgetDayOfWeek, WeekHelper.getWeek2Show_all(context, day.get(Calendar.DAY_OF_WEEK)));
			views.setTextViewText(R.id.WidgetDate, FormatDateTime2Show.getMain2Show(context, day, 0));
			ServiceDay.CalendarFactory.setTheme(context, views);

			Intent adapter = new Intent(context, ServiceDay.class);
			adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// A distinct data URI per widget, so the host keeps one factory per widget.
			adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
			views.setRemoteAdapter(R.id.events_list, adapter);

			// Request codes differ per button, as intents for one activity only differ in extras.
			// Mutable, so the host can merge each row's fill-in extras into it.
			Intent template = new Intent(context, EditEventActivity.class);
			views.setPendingIntentTemplate(R.id.events_list, PendingIntent.getActivity(context, appWidgetId * 4, template,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

			Intent launch = new Intent(context, MainActivity.class);
			launch.putExtra("dayGre", day);
			views.setOnClickPendingIntent(R.id.header, PendingIntent.getActivity(context, appWidgetId * 4 + 1, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			Intent newEvent = new Intent(context, EditEventActivity.class);
			newEvent.putExtras(getLaunchFillInIntent(context, null));
			views.setOnClickPendingIntent(R.id.NewEvent_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 2, newEvent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			Intent setting = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			setting.setClass(context, WidgetSettingDayActivity.class);
			setting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			views.setOnClickPendingIntent(R.id.Setting_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 3, setting,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			views.setOnClickPendingIntent(R.id.PreDay_imbtn, getNavigation(context, ACTION_PRE_DAY));
			views.setOnClickPendingIntent(R.id.NextDay_imbtn, getNavigation(context, ACTION_NEXT_DAY));
			views.setOnClickPendingIntent(R.id.Widget_Title_Layout, getNavigation(context, ACTION_TITLE));

			appWidgetManager.updateAppWidget(appWidgetId, views);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
		}
	}
}
