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
import com.obrevio.tinycalendar.activity.WidgetSettingAgendaActivity;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Agenda list widget. The rows come from ServiceAgenda; this class builds the frame around the
 * list, its buttons and the click template the rows fill in.
 */
public class ProviderAgenda extends AppWidgetProvider {

	/**
	 * Action of the refresh alarm. It is sent to this provider only, so the alarm that
	 * ServiceAgenda.CalendarFactory re-arms never reaches the factory again.
	 */
	static final String ACTION_UPDATE = "com.obrevio.tinycalendar.widget.UPDATE_AGENDA";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_UPDATE.equals(intent.getAction())) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			performUpdate(context, manager, manager.getAppWidgetIds(getComponentName(context)), null);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		performUpdate(context, appWidgetManager, appWidgetIds, null);
	}

	@Override
	public void onDisabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getUpdateIntent(context));
	}

	public static ComponentName getComponentName(Context context) {
		return new ComponentName(context, ProviderAgenda.class);
	}

	/**
	 * Always the same broadcast, so AlarmManager.cancel matches the one set before.
	 */
	public static PendingIntent getUpdateIntent(Context context) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.setClass(context, ProviderAgenda.class);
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

	/**
	 * Rebuilds the frame of each widget and tells its list to reload. changedEventIds is not
	 * used: every row is reloaded.
	 */
	public static void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, long[] changedEventIds) {
		if (appWidgetIds == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_agenda);
			GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			views.setTextViewText(R.id.WidgetDayOfWeek, WeekHelper.getWeek2Show_all(context, today.get(Calendar.DAY_OF_WEEK)));
			views.setTextViewText(R.id.WidgetDate, FormatDateTime2Show.getMain2Show(context, today, 0));
			ServiceAgenda.CalendarFactory.setTheme(context, views);

			Intent adapter = new Intent(context, ServiceAgenda.class);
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
			views.setOnClickPendingIntent(R.id.header, PendingIntent.getActivity(context, appWidgetId * 4 + 1, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			Intent newEvent = new Intent(context, EditEventActivity.class);
			newEvent.putExtras(getLaunchFillInIntent(context, null));
			views.setOnClickPendingIntent(R.id.NewEvent_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 2, newEvent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			Intent setting = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			setting.setClass(context, WidgetSettingAgendaActivity.class);
			setting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			views.setOnClickPendingIntent(R.id.Setting_imbtn, PendingIntent.getActivity(context, appWidgetId * 4 + 3, setting,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			appWidgetManager.updateAppWidget(appWidgetId, views);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
		}
	}
}
