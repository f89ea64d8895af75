package com.obrevio.tinycalendar.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * A widget that a started service draws (ServiceMonth, ServiceMini, ServiceWeekAgenda). An update
 * starts the service; the previous / next / title broadcasts the service puts on its buttons move
 * the stored date it shows, then start it again.
 */
abstract class ServiceWidgetProvider extends AppWidgetProvider {

	private final Class<? extends Service> mService;
	private final String mTimeKey;
	private final String mPreAction;
	private final String mNextAction;
	private final String mTitleAction;
	private final int mField;
	private final int mStep;

	ServiceWidgetProvider(Class<? extends Service> service, String timeKey, String preAction, String nextAction,
			String titleAction, int field, int step) {
		mService = service;
		mTimeKey = timeKey;
		mPreAction = preAction;
		mNextAction = nextAction;
		mTitleAction = titleAction;
		mField = field;
		mStep = step;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WidgetHelper.moveShownTime(context, intent.getAction(), mPreAction, mNextAction, mTitleAction, mTimeKey, mField, mStep)) {
			context.startService(new Intent(context, mService));
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, mService));
	}
}
