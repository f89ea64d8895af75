package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the mini month widget.
 */
public class AlarmMiniMonthService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		return getServiceIntent(ServiceMini.class);
	}
}
