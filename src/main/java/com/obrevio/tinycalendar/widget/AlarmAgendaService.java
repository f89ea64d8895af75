package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the agenda widget.
 */
public class AlarmAgendaService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		// Request code 1: CalendarFactory cancels the update alarm (code 0) on every change, which
		// must not end this daily one.
		return WidgetHelper.getBroadcast(this, ProviderAgenda.class, ProviderAgenda.ACTION_UPDATE, 1);
	}
}
