package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;

/**
 * Arms the daily refresh of the day widget.
 */
public class AlarmDayService extends WidgetAlarmService {

	@Override
	protected PendingIntent getRefreshIntent() {
		return ProviderDay.getUpdateIntent(this);
	}
}
