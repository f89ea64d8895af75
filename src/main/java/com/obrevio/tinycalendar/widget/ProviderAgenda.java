package com.obrevio.tinycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingAgendaActivity;

import java.util.GregorianCalendar;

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

	public static PendingIntent getUpdateIntent(Context context) {
		return WidgetHelper.getBroadcast(context, ProviderAgenda.class, ACTION_UPDATE, 0);
	}

	public static Intent getLaunchFillInIntent(Context context, DOEvent event) {
		return WidgetHelper.getLaunchFillInIntent(event);
	}

	/**
	 * Rebuilds the frame of each widget and tells its list to reload. changedEventIds is not
	 * used: every row is reloaded.
	 */
	public static void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, long[] changedEventIds) {
		if (appWidgetIds == null) {
			return;
		}
		GregorianCalendar today = WidgetHelper.getHomeCalendar(WidgetHelper.getPreferences(context));
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = WidgetHelper.buildListFrame(context, appWidgetId, R.layout.widget_agenda, today,
					ServiceAgenda.class, WidgetSettingAgendaActivity.class, new Intent(context, MainActivity.class));
			ServiceAgenda.CalendarFactory.setTheme(context, views);
			appWidgetManager.updateAppWidget(appWidgetId, views);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.events_list);
		}
	}
}
