package com.obrevio.tinycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Started once by MainActivity. Arms the daily alarm that refreshes a widget after midnight, so
 * its dates roll over, then stops.
 */
public abstract class WidgetAlarmService extends Service {

	/** What the alarm sends to refresh the widget. */
	protected abstract PendingIntent getRefreshIntent();

	/** The refresh of a widget whose service rebuilds it. */
	protected PendingIntent getServiceIntent(Class<? extends Service> service) {
		return PendingIntent.getService(this, 0, new Intent(this, service), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GregorianCalendar midnight = new GregorianCalendar();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 1);
		midnight.set(Calendar.MILLISECOND, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getRefreshIntent());
		stopSelf();
		return START_NOT_STICKY;
	}
}
