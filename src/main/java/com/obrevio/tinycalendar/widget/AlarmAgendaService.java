package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the agenda widget.
 */
public class AlarmAgendaService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		return ProviderAgenda.getUpdateIntent(this);
	}
}
