package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the month widget.
 */
public class AlarmMonthService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		return getServiceIntent(ServiceMonth.class);
	}
}
