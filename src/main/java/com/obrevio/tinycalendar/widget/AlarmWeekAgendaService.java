package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the week agenda widget.
 */
public class AlarmWeekAgendaService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		return getServiceIntent(ServiceWeekAgenda.class);
	}
}
