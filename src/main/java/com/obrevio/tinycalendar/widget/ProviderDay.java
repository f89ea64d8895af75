package com.obrevio.tinycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingDayActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
		if (WidgetHelper.moveShownTime(context, action, ACTION_PRE_DAY, ACTION_NEXT_DAY, ACTION_TITLE, "widget_day_time", Calendar.DAY_OF_MONTH, 1)
				|| ACTION_UPDATE.equals(action)) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			performUpdate(context, manager, manager.getAppWidgetIds(getComponentName(context)), null);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// ServiceDay reads 0 (1970) while nothing is stored, so a new widget starts at today.
		SharedPreferences sp = WidgetHelper.getPreferences(context);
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

	public static ComponentName getComponentName(Context context) {
		return new ComponentName(context, ProviderDay.class);
	}

	public static PendingIntent getUpdateIntent(Context context) {
		return WidgetHelper.getBroadcast(context, ProviderDay.class, ACTION_UPDATE, 0);
	}

	public static Intent getLaunchFillInIntent(Context context, DOEvent event) {
		return WidgetHelper.getLaunchFillInIntent(event);
	}

	/**
	 * Rebuilds the frame of each widget for the stored day and tells its list to reload.
	 * changedEventIds is not used: every row is reloaded.
	 */
	public static void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, long[] changedEventIds) {
		if (appWidgetIds == null) {
			return;
		}
		SharedPreferences sp = WidgetHelper.getPreferences(context);
		GregorianCalendar day = WidgetHelper.getHomeCalendar(sp);
		day.setTimeInMillis(sp.getLong("widget_day_time", 0));
		Intent launch = new Intent(context, MainActivity.class);
		launch.putExtra("dayGre", day);
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = WidgetHelper.buildListFrame(context, appWidgetId, R.layout.widget_day, day,
					ServiceDay.class, WidgetSettingDayActivity.class, launch);
			ServiceDay.CalendarFactory.setTheme(context, views);
			views.setOnClickPendingIntent(R.id.PreDay_imbtn, WidgetHelper.getBroadcast(context, ProviderDay.class, ACTION_PRE_DAY, 0));
			views.setOnClickPendingIntent(R.id.NextDay_imbtn, WidgetHelper.getBroadcast(context, ProviderDay.class, ACTION_NEXT_DAY, 0));
			views.setOnClickPendingIntent(R.id.Widget_Title_Layout, WidgetHelper.getBroadcast(context, ProviderDay.class, ACTION_TITLE, 0));
			appWidgetManager.updateAppWidget(appWidgetId, views);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
		}
	}
}
