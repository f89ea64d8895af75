package com.obrevio.tinycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Month widget. ServiceMonth draws it; this class starts that service and moves the month shown
 * (stored under widget_month_time) when the previous / next / title buttons send their broadcasts.
 */
public class ProviderMonth extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("widget_pre_month".equals(action) || "widget_next_month".equals(action) || "widget_month_title_layout".equals(action)) {
			SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
			GregorianCalendar shown = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			// The title goes back to today; the arrows move from the stored date.
			if (!"widget_month_title_layout".equals(action)) {
				shown.setTimeInMillis(sp.getLong("widget_month_time", shown.getTimeInMillis()));
				shown.add(Calendar.MONTH, "widget_next_month".equals(action) ? 1 : -1);
			}
			sp.edit().putLong("widget_month_time", shown.getTimeInMillis()).commit();
			context.startService(new Intent(context, ServiceMonth.class));
		} else if (Intent.ACTION_PROVIDER_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)
				|| "calen_visible".equals(action)) {
			if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ProviderMonth.class)).length > 0) {
				context.startService(new Intent(context, ServiceMonth.class));
			}
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, ServiceMonth.class));
	}
}
