/*
 * Draws a month-grid home-screen widget. onStartCommand reads the theme, font, home time zone,
 * first weekday and shown month from shared preferences, lays out whole weeks of day cells and
 * pushes the views to each ProviderMonth widget through AppWidgetManager, then calls stopSelf.
 * getweek turns the shown month into the first grid day plus a cell count kept in mDayNumber, and
 * the static mGreList holds one calendar per cell; the cell labels, the click intents and the
 * message handler all read that list. Each pass also starts a HandlerData thread. That thread
 * queries events over the grid, groups them under yyyy-MM-dd keys through getData and fenFaData,
 * and stores the map in the volatile mAllData1. It then posts message 1 to MyHandler, which clears
 * every cell's event slots, adds up to twenty colored chips per day and updates all widget
 * instances again using the remoteViews field.
 */
package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingMonthActivity;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

public class ServiceMonth extends Service{
	/**
	 * Set by getweek to the number of grid days from the first cell to the last, both included.
	 * onStartCommand appends exactly that many calendars to mGreList, so getweek has to run before
	 * the fill loop.
	 */
	private int mDayNumber = 0;// 二维布局中最后一个日期所在的位置
	/**
	 * Assigned in onStartCommand before setTheme and getData read it. MyHandler reopens the same
	 * preference file itself if it finds this still null.
	 */
	private SharedPreferences sp;
	/**
	 * Number of days in the shown month, set by getweek. It is later used to pin the grid's last
	 * day to the month's final date.
	 */
	private int mDAYS_OF_SOME_MONTH = 0;
	/**
	 * Holds two values in turn inside getweek. First it is the weekday value of the month's 1st,
	 * used for the leading-day count. Then it is the weekday value of the month's last day, used
	 * for the trailing-day count.
	 */
	private int mDAY_OF_WEEK = 0;
	/**
	 * Number of leading cells taken from the previous month, from 0 to 6. getweek also uses it to
	 * decide whether the grid start lies in the previous month, which means last must be moved
	 * forward a month.
	 */
	private int mDaysOfLastMonth = 0;
	/**
	 * Static, so every ServiceMonth object and the static MyHandler see the same list. It is
	 * cleared and refilled for each widget in the loop. MyHandler matches events against whatever
	 * the list holds when the message arrives, not against the snapshot the worker thread queried.
	 */
	private static ArrayList<GregorianCalendar> mGreList = new ArrayList<GregorianCalendar>();
	/**
	 * Event lists keyed by yyyy-MM-dd strings. The HandlerData thread writes the field and the
	 * handler's thread reads it, so it is volatile and the handler sees the reference the worker
	 * stored last. The code replaces the map as a whole rather than editing the published one.
	 */
	private volatile TreeMap<String,ArrayList<DOEvent>> mAllData1 = new TreeMap<String ,ArrayList<DOEvent>>();
	/**
	 * The view tree being built for the current widget. It is replaced at the start of every loop
	 * pass, so after the loop it holds the last widget's views. MyHandler fills those views with
	 * chips and pushes them to all instances.
	 */
	private RemoteViews remoteViews;
	/**
	 * Returns null, so the service cannot be bound. It is driven only by start requests, and all
	 * work begins in onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	 /**
	  * Created during field initialization, so the no-argument Handler constructor binds it to the
	  * Looper of the thread constructing the service. HandlerData posts its completion message
	  * here, so chip views are added on that thread rather than on the worker.
	  */
	 private MyHandler mHandler = new MyHandler(this);
	/**
	 * For each ProviderMonth widget, rebuilds the header, the date cells, the highlights and all
	 * click targets, pushes them, and starts the event query whose result comes back later through
	 * mHandler. The order inside a pass matters. setTheme sets the default text colors before the
	 * today highlight overrides one cell with white. getweek must set mDayNumber before mGreList
	 * is filled. mGreList must be filled before HandlerData copies it and before setClickListenner
	 * reads it. With no widget ids the loop body never runs and the service simply stops.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), ProviderMonth.class);
		// getAppWidgetIds returns every placed instance of ProviderMonth, and each one gets a full
		// pass of the loop below.
		int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {
			// A new RemoteViews for every widget, so actions recorded for the previous widget are
			// not carried into this one.
			remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_month);
			String name = getApplicationContext().getPackageName();
			// Opens the preference file named after the package with the _preferences suffix.
			// MyHandler opens the same file when sp is null.
			sp = getApplicationContext().getSharedPreferences(name + "_preferences", 4);
			// WeekHelper supplies the seven column labels for the configured week start, with
			// "Sunday" as the fallback key. When getText yields null, the column headers keep
			// their text from the layout.
			String [] mBuff = WeekHelper.getFirstDayOfWeek2Show(getApplicationContext(),sp.getString("preferences_week_starts","Sunday")).getText();
			if(mBuff!=null){
               remoteViews.setTextViewText(R.id.column0,mBuff[0] );
               remoteViews.setTextViewText(R.id.column1,mBuff[1] );
               remoteViews.setTextViewText(R.id.column2,mBuff[2] );
               remoteViews.setTextViewText(R.id.column3,mBuff[3] );
               remoteViews.setTextViewText(R.id.column4,mBuff[4] );
               remoteViews.setTextViewText(R.id.column5,mBuff[5] );
               remoteViews.setTextViewText(R.id.column6,mBuff[6] );
			}
			// Runs before any today highlight because it sets the text color of every date cell.
			// Run after the highlight, it would overwrite the white used for today.
			setTheme();
			// The shown month comes from the saved widget_month_time, or from the current instant
			// when nothing is saved, read in the preferred home zone. TimeZone.getTimeZone returns
			// GMT for an ID it does not recognize.
			final GregorianCalendar nowGre=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			nowGre.setTimeInMillis(sp.getLong("widget_month_time", nowGre.getTimeInMillis()));
			// The first day of week must be set before getweek, which reads getFirstDayOfWeek to
			// size the leading and trailing days of the grid.
			nowGre.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts","")));
			String dayOfWeek = nowGre.get(Calendar.YEAR) + ""; // 日期中的年
			// Calendar.MONTH is zero-based, and MonthHelper turns it into the full month name for
			// WidgetDate. The year string from the line above goes into the WidgetDayOfWeek view.
			String date = MonthHelper.getMonth2Show_all(getApplicationContext(), nowGre.get(Calendar.MONTH)) ;
			remoteViews.setTextViewText(R.id.WidgetDayOfWeek, dayOfWeek);
			remoteViews.setTextViewText(R.id.WidgetDate, date);
			// Returns the first grid day at 00:00:00.001 and, as a side effect, sets mDayNumber,
			// mDaysOfLastMonth and the other getweek fields. nowGre itself is unchanged because
			// getweek works on a clone.
			GregorianCalendar startCal = getweek(nowGre);

			// Clearing the shared list drops the previous widget's cells. HandlerData threads
			// started in earlier passes are unaffected because each one took its own copy of the
			// list in its constructor.
			if(mGreList!=null){
				mGreList.clear();
			}

			// Each entry is a clone, so later add calls on startCal do not move days already
			// stored. The result is mDayNumber consecutive days at the grid start's time of day,
			// for example 35 entries for a five-week grid.
			for (int i = 0; i < mDayNumber; i++) {
				GregorianCalendar temp1 = (GregorianCalendar) startCal.clone();
				mGreList.add(temp1);
				startCal.add(Calendar.DAY_OF_MONTH, 1);
			}

			// today is compared by year, month and date in the home zone, ignoring the time of
			// day. The 28 comparisons below cover the first four rows, which every grid has.
			GregorianCalendar today =new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
			// Cell index 0 is row 1, column 1 (MiniDate11); in general row = index / 7 + 1 and
			// column = index % 7 + 1. A matching cell gets white text on widget_date_color. Every
			// other cell only gets a transparent background and keeps the text color setTheme gave
			// it.
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(0).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(0).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(0).get(GregorianCalendar.DATE)) {
				remoteViews.setTextColor(R.id.MiniDate11, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate11, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else {
              remoteViews.setInt(R.id.MiniDate11,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(1).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(1).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(1).get(GregorianCalendar.DATE)) {
				remoteViews.setTextColor(R.id.MiniDate12, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate12, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate12,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(2).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(2).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(2).get(GregorianCalendar.DATE)) {
               remoteViews.setTextColor(R.id.MiniDate13,getApplicationContext().getResources().getColor(R.color.white));
			  remoteViews.setInt(R.id.MiniDate13,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate13,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(3).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(3).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(3).get(GregorianCalendar.DATE)) {
                  remoteViews.setTextColor(R.id.MiniDate14,getApplicationContext().getResources().getColor(R.color.white));
				   remoteViews.setInt(R.id.MiniDate14,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate14,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(4).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(4).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(4).get(GregorianCalendar.DATE)) {
				  remoteViews.setTextColor(R.id.MiniDate15,getApplicationContext().getResources().getColor(R.color.white));
				  remoteViews.setInt(R.id.MiniDate15,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate15,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(5).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(5).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(5).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate16,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate16,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate16,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(6).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(6).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(6).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate17,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate17, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate17,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			// Index 7 begins row 2: MiniDate21 to MiniDate27 hold indexes 7 to 13.
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(7).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(7).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(7).get(GregorianCalendar.DATE)) {
				   remoteViews.setTextColor(R.id.MiniDate21,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate21, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate21,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(8).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(8).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(8).get(GregorianCalendar.DATE)) {
				   remoteViews.setTextColor(R.id.MiniDate22,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate22, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate22,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(9).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(9).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(9).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate23,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate23, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate23,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(10).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(10).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(10).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate24,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate24, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate24,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(11).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(11).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(11).get(GregorianCalendar.DATE)) {
				      remoteViews.setTextColor(R.id.MiniDate25,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate25, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate25,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(12).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(12).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(12).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate26,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate26, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate26,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(13).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(13).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(13).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate27,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate27, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate27,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			// Index 14 begins row 3: MiniDate31 to MiniDate37 hold indexes 14 to 20.
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(14).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(14).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(14).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate31,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate31, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate31,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(15).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(15).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(15).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate32,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate32, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate32,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(16).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(16).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(16).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate33,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate33, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate33,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(17).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(17).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(17).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate34,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate34,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate34,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(18).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(18).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(18).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate35,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate35,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate35,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(19).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(19).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(19).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate36,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate36, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate36,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(20).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(20).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(20).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate37,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate37, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate37,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			// Index 21 begins row 4: MiniDate41 to MiniDate47 hold indexes 21 to 27. This is the
			// last row every grid fills.
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(21).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(21).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(21).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate41,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate41, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate41,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(22).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(22).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(22).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate42,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate42,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate42,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(23).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(23).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(23).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate43,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate43, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate43,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(24).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(24).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(24).get(GregorianCalendar.DATE)) {
				     remoteViews.setTextColor(R.id.MiniDate44,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate44, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate44,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(25).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(25).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(25).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate45,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate45,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate45,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(26).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(26).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(26).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate46,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate46,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate46,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			if (today.get(GregorianCalendar.YEAR) == mGreList.get(27).get(GregorianCalendar.YEAR)
					&& today.get(GregorianCalendar.MONTH) == mGreList.get(27).get(GregorianCalendar.MONTH)
					&& today.get(GregorianCalendar.DATE) == mGreList.get(27).get(GregorianCalendar.DATE)) {
				    remoteViews.setTextColor(R.id.MiniDate47,getApplicationContext().getResources().getColor(R.color.white));
				    remoteViews.setInt(R.id.MiniDate47,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
			} else
				remoteViews.setInt(R.id.MiniDate47,"setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			// Started before the day numbers are written, which is fine because the thread works
			// on its own clone of mGreList. One thread is started per widget pass, and each one
			// later posts its own message to mHandler.
			new HandlerData(mGreList).start();
			// Day-of-month numbers for the first 28 cells need no size check, because getweek
			// always counts at least four whole weeks. Tracing the shortest case: a 28-day month
			// whose 1st is on the week's first day gives 0 leading days, Overlay 1, so 0 trailing
			// days, which is 28 cells.
			remoteViews.setTextViewText(R.id.MiniDate11, mGreList.get(0).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate12, mGreList.get(1).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate13, mGreList.get(2).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate14, mGreList.get(3).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate15, mGreList.get(4).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate16, mGreList.get(5).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate17, mGreList.get(6).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate21, mGreList.get(7).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate22, mGreList.get(8).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate23, mGreList.get(9).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate24, mGreList.get(10).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate25, mGreList.get(11).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate26, mGreList.get(12).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate27, mGreList.get(13).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate31, mGreList.get(14).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate32, mGreList.get(15).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate33, mGreList.get(16).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate34, mGreList.get(17).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate35, mGreList.get(18).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate36, mGreList.get(19).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate37, mGreList.get(20).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate41, mGreList.get(21).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate42, mGreList.get(22).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate43, mGreList.get(23).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate44, mGreList.get(24).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate45, mGreList.get(25).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate46, mGreList.get(26).get(GregorianCalendar.DATE) + "");
			remoteViews.setTextViewText(R.id.MiniDate47, mGreList.get(27).get(GregorianCalendar.DATE) + "");
			// Row 5 is hidden first and shown only when the grid has more than 28 days. Indexes 28
			// to 34 then fill MiniDate51 to MiniDate57.
			remoteViews.setViewVisibility(R.id.MiniLayout5,View.GONE);
			if(mGreList.size()>28){
				 remoteViews.setViewVisibility(R.id.MiniLayout5,View.VISIBLE);
				remoteViews.setTextViewText(R.id.MiniDate51, mGreList.get(28).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate52, mGreList.get(29).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate53, mGreList.get(30).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate54, mGreList.get(31).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate55, mGreList.get(32).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate56, mGreList.get(33).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate57, mGreList.get(34).get(GregorianCalendar.DATE) + "");
				// The today test for row 5 stays inside this branch because indexes 28 to 34 exist
				// only in longer lists. Run on a 28-day list, these get calls would throw
				// IndexOutOfBoundsException.
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(28).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(28).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(28).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate51,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate51, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate51, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(29).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(29).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(29).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate52,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate52, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate52, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(30).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(30).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(30).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate53,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate53, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate53, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(31).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(31).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(31).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate54,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate54, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate54, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(32).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(32).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(32).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate55,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate55, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate55, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(33).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(33).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(33).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate56,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate56, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate56, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(34).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(34).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(34).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate57,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate57, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate57, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			}
			// Row 6 appears only for a 42-day grid. For example, take a 31-day month whose 1st
			// falls in the last column: 6 leading days, 31 month days and 5 trailing days make 42.
			// Indexes 35 to 41 then fill MiniDate61 to MiniDate67.
			remoteViews.setViewVisibility(R.id.MiniLayout6,View.GONE);
			if(mGreList.size()>35){remoteViews.setViewVisibility(R.id.MiniLayout6,View.VISIBLE);
				remoteViews.setTextViewText(R.id.MiniDate61, mGreList.get(35).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate62, mGreList.get(36).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate63, mGreList.get(37).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate64, mGreList.get(38).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate65, mGreList.get(39).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate66, mGreList.get(40).get(GregorianCalendar.DATE) + "");
				remoteViews.setTextViewText(R.id.MiniDate67, mGreList.get(41).get(GregorianCalendar.DATE) + "");
				// Same field-by-field today test for row 6. As with row 5, it is kept inside the
				// size check so indexes 35 to 41 are read only when present.
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(35).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(35).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(35).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate61,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate61, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate61, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(36).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(36).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(36).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate62,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate62, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate62, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(37).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(37).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(37).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate63,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate63, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate63, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(38).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(38).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(38).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate64,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate64, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate64, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(39).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(39).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(39).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate65,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate65, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate65, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(40).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(40).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(40).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate66,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate66, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate66, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
				if (today.get(GregorianCalendar.YEAR) == mGreList.get(41).get(GregorianCalendar.YEAR)
						&& today.get(GregorianCalendar.MONTH) == mGreList.get(41).get(GregorianCalendar.MONTH)
						&& today.get(GregorianCalendar.DATE) == mGreList.get(41).get(GregorianCalendar.DATE)) {
					   remoteViews.setTextColor(R.id.MiniDate67,getApplicationContext().getResources().getColor(R.color.white));
					  remoteViews.setInt(R.id.MiniDate67, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.widget_date_color));
				} else
					remoteViews.setInt(R.id.MiniDate67, "setBackgroundColor",getApplicationContext().getResources().getColor(R.color.transparent));
			}

			//点击打开日历
			Intent launchCalendarIntent = new Intent(Intent.ACTION_VIEW);
		  // Tapping the header opens MainActivity with a calendar time URI that carries nowGre's
		  // milliseconds, that is the instant the widget is showing, not necessarily today.
		  launchCalendarIntent.setClass(getApplicationContext(), MainActivity.class);
		  launchCalendarIntent
					.setData(Uri.parse("content://com.android.calendar/time/"+nowGre.getTimeInMillis()));
		  // With request code 0 and flags 0, an existing matching PendingIntent would be returned.
		  // Matching compares the data URI but not extras, and the URI changes with the shown
		  // month.
		  PendingIntent launchCalendarPendingIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, launchCalendarIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.header, launchCalendarPendingIntent);

			// 上一月
			Intent preIntent = new Intent("widget_pre_month");
			// The previous and next buttons send plain broadcasts whose only content is the action
			// string. Their actions differ, so sharing request code 0 still gives two distinct
			// PendingIntents.
			PendingIntent pendingPre = PendingIntent.getBroadcast(getApplicationContext(), 0, preIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.PreDay_imbtn, pendingPre);

			// 下一月
			Intent actClick = new Intent("widget_next_month");
			PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0, actClick, 0);
			remoteViews.setOnClickPendingIntent(R.id.NextDay_imbtn, pending);

			// 标题栏
			Intent widgetTitle = new Intent("widget_month_title_layout");
			// The title area sends the widget_month_title_layout broadcast action, again with
			// request code 0 and no extras.
			PendingIntent widgetTitleLayout = PendingIntent.getBroadcast(getApplicationContext(), 0, widgetTitle, 0);
			remoteViews.setOnClickPendingIntent(R.id.Widget_Title_Layout, widgetTitleLayout);

			// 添加
			Intent intent_new = new Intent();
			// beginTime is the current instant and endTime one hour later (3600000 ms), with an
			// empty title. Both are computed when the views are built, so the button proposes the
			// hour from the last rebuild, not from the moment of the tap.
			intent_new.setClass(getApplicationContext(), EditEventActivity.class).putExtra("beginTime", new GregorianCalendar(TimeZone.getTimeZone( sp.getString("preferences_home_tz", ""))).getTimeInMillis())
	                                          .putExtra("endTime",new GregorianCalendar(TimeZone.getTimeZone( sp.getString("preferences_home_tz", ""))).getTimeInMillis()+3600000L )
	                                          .putExtra("title", "");
			ComponentName componentName = new ComponentName(getApplication(), ProviderMonth.class);
			// The settings button targets the first ProviderMonth id returned, not the widgetId of
			// this pass. appWidgetId stays -1 when the manager returns no ids.
			int[] ids = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(componentName);
			int appWidgetId = -1;
			if (ids != null && ids.length > 0)
				appWidgetId = ids[0];
			Random generator = new Random();
			// A random request code makes each new-event PendingIntent distinct. Extras are
			// ignored when matching, so without it an earlier intent carrying older begin and end
			// times could be returned instead.
			PendingIntent newEvent = PendingIntent.getActivity(getApplicationContext(), generator.nextInt(), intent_new, 0);
			remoteViews.setOnClickPendingIntent(R.id.NewEvent_imbtn, newEvent);
			 // 设置
			Intent intent_setting = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent_setting.setClass(getApplicationContext(), WidgetSettingMonthActivity.class);
              Bundle bundle = new Bundle();
              bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
              intent_setting.putExtras(bundle);
              PendingIntent setting = PendingIntent.getActivity(getApplicationContext(),appWidgetId, intent_setting, 0);  
			remoteViews.setOnClickPendingIntent(R.id.Setting_imbtn, setting);
			// Must run after mGreList is filled, because it puts each cell's calendar into that
			// cell's click intent.
			setClickListenner();
			// Pushes this pass's views to a single widget. Event chips are not in them yet; they
			// arrive with the handler's later update.
			manager.updateAppWidget(widgetId, remoteViews);
			}
		// Stops the service after every widget has been drawn. The HandlerData threads keep
		// running because they are inner instances holding the service. Once they finish, only
		// MyHandler's weak reference remains, and the chip update is skipped if that reference has
		// been cleared.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Binds each day cell's container to open MainActivity with that day's GregorianCalendar in
	 * the dayGre extra; Calendar is Serializable, so it can travel as an extra. A fresh random
	 * request code per cell keeps the PendingIntents distinct. The intents are otherwise equal,
	 * and extras alone would not separate them, so every cell could open the same day. Rows 5 and
	 * 6 are bound only when mGreList is long enough to have them.
	 */
	private void setClickListenner() {
		Random r = new Random();
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		intent1.setClass(getApplicationContext(), MainActivity.class);
		// Index 0 goes to widget_mini_container11. Container ids follow the same row and column
		// numbering as the MiniDate ids.
		intent1.putExtra("dayGre", mGreList.get(0));
		PendingIntent p1 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent1, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container11, p1);

		Intent intent21 = new Intent(Intent.ACTION_VIEW);
		intent21.setClass(getApplicationContext(), MainActivity.class);
		intent21.putExtra("dayGre", mGreList.get(1));
		PendingIntent p2 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent21, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container12, p2);

		Intent intent31 = new Intent(Intent.ACTION_VIEW);
		intent31.setClass(getApplicationContext(), MainActivity.class);
		intent31.putExtra("dayGre", mGreList.get(2));
		PendingIntent p3 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent31, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container13, p3);

		Intent intent41 = new Intent(Intent.ACTION_VIEW);
		intent41.setClass(getApplicationContext(), MainActivity.class);
		intent41.putExtra("dayGre", mGreList.get(3));
		PendingIntent p4 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent41, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container14, p4);

		Intent intent51 = new Intent(Intent.ACTION_VIEW);
		intent51.setClass(getApplicationContext(), MainActivity.class);
		intent51.putExtra("dayGre", mGreList.get(4));
		PendingIntent p5 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent51, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container15, p5);

		Intent intent61 = new Intent(Intent.ACTION_VIEW);
		intent61.setClass(getApplicationContext(), MainActivity.class);
		intent61.putExtra("dayGre", mGreList.get(5));
		PendingIntent p6 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent61, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container16, p6);

		Intent intent71 = new Intent(Intent.ACTION_VIEW);
		intent71.setClass(getApplicationContext(), MainActivity.class);
		intent71.putExtra("dayGre", mGreList.get(6));
		PendingIntent p7 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent71, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container17, p7);

		Intent intent81 = new Intent(Intent.ACTION_VIEW);
		intent81.setClass(getApplicationContext(), MainActivity.class);
		intent81.putExtra("dayGre", mGreList.get(7));
		PendingIntent p8 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent81, 0);
		// Index 7, the first cell of row 2, goes to widget_mini_container21, and row 2 continues
		// to container27 at index 13.
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container21, p8);

		Intent intent91 = new Intent(Intent.ACTION_VIEW);
		intent91.setClass(getApplicationContext(), MainActivity.class);
		intent91.putExtra("dayGre", mGreList.get(8));
		PendingIntent p9 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent91, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container22, p9);

		Intent intent101 = new Intent(Intent.ACTION_VIEW);
		intent101.setClass(getApplicationContext(), MainActivity.class);
		intent101.putExtra("dayGre", mGreList.get(9));
		PendingIntent p10 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent101, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container23, p10);

		Intent intent111 = new Intent(Intent.ACTION_VIEW);
		intent111.setClass(getApplicationContext(), MainActivity.class);
		intent111.putExtra("dayGre", mGreList.get(10));
		PendingIntent p11 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent111, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container24, p11);

		Intent intent121 = new Intent(Intent.ACTION_VIEW);
		intent121.setClass(getApplicationContext(), MainActivity.class);
		intent121.putExtra("dayGre", mGreList.get(11));
		PendingIntent p12 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent121, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container25, p12);

		Intent intent131 = new Intent(Intent.ACTION_VIEW);
		intent131.setClass(getApplicationContext(), MainActivity.class);
		intent131.putExtra("dayGre", mGreList.get(12));
		PendingIntent p13 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent131, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container26, p13);

		Intent intent141 = new Intent(Intent.ACTION_VIEW);
		intent141.setClass(getApplicationContext(), MainActivity.class);
		intent141.putExtra("dayGre", mGreList.get(13));
		PendingIntent p14 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent141, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container27, p14);

		Intent intent151 = new Intent(Intent.ACTION_VIEW);
		intent151.setClass(getApplicationContext(), MainActivity.class);
		intent151.putExtra("dayGre", mGreList.get(14));
		PendingIntent p15 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent151, 0);
		// Index 14 starts row 3 at widget_mini_container31.
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container31, p15);

		Intent intent161 = new Intent(Intent.ACTION_VIEW);
		intent161.setClass(getApplicationContext(), MainActivity.class);
		intent161.putExtra("dayGre", mGreList.get(15));
		PendingIntent p16 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent161, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container32, p16);

		Intent intent171 = new Intent(Intent.ACTION_VIEW);
		intent171.setClass(getApplicationContext(), MainActivity.class);
		intent171.putExtra("dayGre", mGreList.get(16));
		PendingIntent p17 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent171, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container33, p17);

		Intent intent181 = new Intent(Intent.ACTION_VIEW);
		intent181.setClass(getApplicationContext(), MainActivity.class);
		intent181.putExtra("dayGre", mGreList.get(17));
		PendingIntent p18 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent181, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container34, p18);

		Intent intent191 = new Intent(Intent.ACTION_VIEW);
		intent191.setClass(getApplicationContext(), MainActivity.class);
		intent191.putExtra("dayGre", mGreList.get(18));
		PendingIntent p19 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent191, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container35, p19);

		Intent intent201 = new Intent(Intent.ACTION_VIEW);
		intent201.setClass(getApplicationContext(), MainActivity.class);
		intent201.putExtra("dayGre", mGreList.get(19));
		PendingIntent p20 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent201, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container36, p20);

		Intent intent211 = new Intent(Intent.ACTION_VIEW);
		intent211.setClass(getApplicationContext(), MainActivity.class);
		intent211.putExtra("dayGre", mGreList.get(20));
		PendingIntent p21 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent211, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container37, p21);

		Intent intent221 = new Intent(Intent.ACTION_VIEW);
		intent221.setClass(getApplicationContext(), MainActivity.class);
		intent221.putExtra("dayGre", mGreList.get(21));
		PendingIntent p22 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent221, 0);
		// Index 21 starts row 4 at widget_mini_container41, and index 27 ends it at container47.
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container41, p22);

		Intent intent231 = new Intent(Intent.ACTION_VIEW);
		intent231.setClass(getApplicationContext(), MainActivity.class);
		intent231.putExtra("dayGre", mGreList.get(22));
		PendingIntent p23 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent231, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container42, p23);

		Intent intent241 = new Intent(Intent.ACTION_VIEW);
		intent241.setClass(getApplicationContext(), MainActivity.class);
		intent241.putExtra("dayGre", mGreList.get(23));
		PendingIntent p24 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent241, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container43, p24);

		Intent intent251 = new Intent(Intent.ACTION_VIEW);
		intent251.setClass(getApplicationContext(), MainActivity.class);
		intent251.putExtra("dayGre", mGreList.get(24));
		PendingIntent p25 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent251, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container44, p25);

		Intent intent261 = new Intent(Intent.ACTION_VIEW);
		intent261.setClass(getApplicationContext(), MainActivity.class);
		intent261.putExtra("dayGre", mGreList.get(25));
		PendingIntent p26 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent261, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container45, p26);

		Intent intent271 = new Intent(Intent.ACTION_VIEW);
		intent271.setClass(getApplicationContext(), MainActivity.class);
		intent271.putExtra("dayGre", mGreList.get(26));
		PendingIntent p27 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent271, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container46, p27);

		Intent intent281 = new Intent(Intent.ACTION_VIEW);
		intent281.setClass(getApplicationContext(), MainActivity.class);
		intent281.putExtra("dayGre", mGreList.get(27));
		PendingIntent p28 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent281, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_mini_container47, p28);
		// Row 5 containers 51 to 57 receive intents only when the grid is longer than 28 days. For
		// a 28-day list they are left alone, matching the hidden row.
		if(mGreList.size()>28){
			Intent intent291 = new Intent(Intent.ACTION_VIEW);
			intent291.setClass(getApplicationContext(), MainActivity.class);
			intent291.putExtra("dayGre", mGreList.get(28));
			PendingIntent p29 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent291, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container51, p29);

			Intent intent301 = new Intent(Intent.ACTION_VIEW);
			intent301.setClass(getApplicationContext(), MainActivity.class);
			intent301.putExtra("dayGre", mGreList.get(29));
			PendingIntent p30 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent301, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container52, p30);

			Intent intent311 = new Intent(Intent.ACTION_VIEW);
			intent311.setClass(getApplicationContext(), MainActivity.class);
			intent311.putExtra("dayGre", mGreList.get(30));
			PendingIntent p31 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent311, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container53, p31);

			Intent intent321 = new Intent(Intent.ACTION_VIEW);
			intent321.setClass(getApplicationContext(), MainActivity.class);
			intent321.putExtra("dayGre", mGreList.get(31));
			PendingIntent p32 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent321, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container54, p32);

			Intent intent331 = new Intent(Intent.ACTION_VIEW);
			intent331.setClass(getApplicationContext(), MainActivity.class);
			intent331.putExtra("dayGre", mGreList.get(32));
			PendingIntent p33 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent331, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container55, p33);

			Intent intent341 = new Intent(Intent.ACTION_VIEW);
			intent341.setClass(getApplicationContext(), MainActivity.class);
			intent341.putExtra("dayGre", mGreList.get(33));
			PendingIntent p34 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent341, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container56, p34);

			Intent intent351 = new Intent(Intent.ACTION_VIEW);
			intent351.setClass(getApplicationContext(), MainActivity.class);
			intent351.putExtra("dayGre", mGreList.get(34));
			PendingIntent p35 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent351, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container57, p35);
		}
		// Row 6 containers 61 to 67 are bound only for a 42-day grid, using indexes 35 to 41.
		if(mGreList.size()>35){
			Intent intent361 = new Intent(Intent.ACTION_VIEW);
			intent361.setClass(getApplicationContext(), MainActivity.class);
			intent361.putExtra("dayGre", mGreList.get(35));
			PendingIntent p36 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent361, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container61, p36);

			Intent intent371 = new Intent(Intent.ACTION_VIEW);
			intent371.setClass(getApplicationContext(), MainActivity.class);
			intent371.putExtra("dayGre", mGreList.get(36));
			PendingIntent p37 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent371, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container62, p37);

			Intent intent381 = new Intent(Intent.ACTION_VIEW);
			intent381.setClass(getApplicationContext(), MainActivity.class);
			intent381.putExtra("dayGre", mGreList.get(37));
			PendingIntent p38 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent381, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container63, p38);

			Intent intent391 = new Intent(Intent.ACTION_VIEW);
			intent391.setClass(getApplicationContext(), MainActivity.class);
			intent391.putExtra("dayGre", mGreList.get(38));
			PendingIntent p39 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent391, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container64, p39);

			Intent intent401 = new Intent(Intent.ACTION_VIEW);
			intent401.setClass(getApplicationContext(), MainActivity.class);
			intent401.putExtra("dayGre", mGreList.get(39));
			PendingIntent p40 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent401, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container65, p40);

			Intent intent411 = new Intent(Intent.ACTION_VIEW);
			intent411.setClass(getApplicationContext(), MainActivity.class);
			intent411.putExtra("dayGre", mGreList.get(40));
			PendingIntent p41 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent411, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container66, p41);

			Intent intent421 = new Intent(Intent.ACTION_VIEW);
			intent421.setClass(getApplicationContext(), MainActivity.class);
			intent421.putExtra("dayGre", mGreList.get(41));
			PendingIntent p42 = PendingIntent.getActivity(getApplicationContext(), r.nextInt(), intent421, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_mini_container67, p42);
		}
	}

	/**
	 * Finds the first day shown in the grid and stores the grid length in mDayNumber, working on a
	 * clone so the caller's calendar is untouched. Leading days are (weekday value of the 1st −
	 * ZhouJiKaiShi) wrapped into 0..6, and trailing days come from the last day's weekday value
	 * the same way, so the span is whole weeks. Worked example: Sunday start (ZhouJiKaiShi 0), a
	 * 31-day month whose 1st has value 3 and last day value 5 gives 3 leading days, Overlay 2, so
	 * 1 trailing day and 35 cells in all.
	 */
	private GregorianCalendar getweek(GregorianCalendar temp1) {
		GregorianCalendar temp = (GregorianCalendar) temp1.clone();
		// 记录当前时间是几年
		int y = temp.get(Calendar.YEAR);
		// 记录当前时间是几月
		int m = temp.get(Calendar.MONTH);
		//记录当前月共有多少天
		mDAYS_OF_SOME_MONTH = CalenDateHelper.getDaysOfMonth(temp.isLeapYear(y),m);
		//当月1号是星期几
		mDAY_OF_WEEK = CalenDateHelper.getWeekdayOfFirstDay(y,m);
		//计算这一行第一天是属于哪一个月 与上一个月有多少天重叠
		int startDayWeek = temp.getFirstDayOfWeek();
		// getFirstDayOfWeek returns Calendar constants (SUNDAY = 1 through SATURDAY = 7), so
		// subtracting 1 gives 0 for Sunday and 1 for Monday. The CalenDateHelper weekday values
		// are compared against it on that scale.
		int ZhouJiKaiShi = startDayWeek - 1;

		// Wraps the difference into 0..6. With a Monday start (1), a 1st with value 0 gives 7 − (1
		// − 0) = 6 leading days, while a 1st with value 2 gives 2 − 1 = 1 leading day.
		if (mDAY_OF_WEEK - ZhouJiKaiShi < 0) {
			mDaysOfLastMonth = 7 - (ZhouJiKaiShi - mDAY_OF_WEEK);
		} else {
			mDaysOfLastMonth = mDAY_OF_WEEK - ZhouJiKaiShi;
		}
		//计算这一行的结束日期是星期几
		mDAY_OF_WEEK = CalenDateHelper.getWeekday(y, m, mDAYS_OF_SOME_MONTH);
		//开始日期起始日期
		//设置起始日期的时间为0点0分
		temp.set(GregorianCalendar.DAY_OF_MONTH, 1);

		// Setting the day to 1 and then subtracting the leading count lands on the grid's first
		// cell, which can be in the previous month or year. For example, 1 January minus 3 days
		// gives 29 December.
		temp.add(GregorianCalendar.DATE, -mDaysOfLastMonth);
		// Normalizes the time to 00:00:00.001; HOUR_OF_DAY is set after HOUR, so it decides the
		// hour. The cell calendars in mGreList inherit this time, and MyHandler formats them in
		// the home zone into yyyy-MM-dd keys.
		temp.set(GregorianCalendar.HOUR, 0);
		temp.set(GregorianCalendar.HOUR_OF_DAY, 0);
		temp.set(GregorianCalendar.MINUTE, 0);
		temp.set(GregorianCalendar.SECOND, 0);
		temp.set(GregorianCalendar.MILLISECOND, 1);

		// last starts as a copy of the grid start and is then moved to the grid's final day.
		final GregorianCalendar last = (GregorianCalendar) temp.clone();
		//计算这一行最后一天是属于哪一个月 重叠数额是多少
		int Overlay;
		// Overlay − 1 trailing days are added after the month's last date. With a Sunday start, a
		// last-day value of 6 gives Overlay 1 and no trailing days. With a Monday start, a
		// last-day value of 0 gives 1 − 0 = 1, also none. A last-day value equal to ZhouJiKaiShi
		// gives Overlay 7, so six days finish the row.
		if(mDAY_OF_WEEK - ZhouJiKaiShi<0)
		{

			Overlay = (ZhouJiKaiShi - mDAY_OF_WEEK) ;
		}else {

			Overlay = 7- (mDAY_OF_WEEK - ZhouJiKaiShi) ;
		}
		// When leading days exist, last sits in the previous month, so one month is added to
		// return to the shown month. For example, 29 December becomes 29 January. Calendar clamps
		// the day if needed, and the next set replaces it anyway.
		if(mDaysOfLastMonth>0)
		{
			last.add(GregorianCalendar.MONTH, 1);
		}
		// Pins last to the shown month's final date, then steps forward Overlay − 1 days, possibly
		// into the next month.
		last.set(GregorianCalendar.DATE, mDAYS_OF_SOME_MONTH);
		last.add(GregorianCalendar.DATE, Overlay-1);

		// The end-of-day time does not affect the count below, which compares only year, month and
		// date.
		last.set(GregorianCalendar.HOUR_OF_DAY,23);
		last.set(GregorianCalendar.MINUTE, 59);
		last.set(GregorianCalendar.SECOND,59);
		last.set(GregorianCalendar.MILLISECOND,999);

		//计算此一行第一天与最后一天的天数差

		int count =1;

        // Walks a copy of the start forward one day at a time until its date equals last's. count
        // starts at 1 so both ends are included; 3 leading, 31 month and 1 trailing day give 35.
        // The loop ends because last is on or after the shown month's final date, which is never
        // before the grid start.
        GregorianCalendar t=(GregorianCalendar) temp.clone();
    	 while (t.get(GregorianCalendar.DATE)!=last.get(GregorianCalendar.DATE)||t.get(GregorianCalendar.MONTH)!=last.get(GregorianCalendar.MONTH)||t.get(GregorianCalendar.YEAR)!=last.get(GregorianCalendar.YEAR)) {

			t.add(GregorianCalendar.DATE, 1);

			count++;
		}
        // Publishes the count for onStartCommand's fill loop; the returned calendar is the grid's
        // first day.
        mDayNumber = count;
		return temp;
	}

	// 对每一天的事件列表排序
	private TreeMap<String, ArrayList<DOEvent>> addNonAlldayData(ArrayList<String> group, TreeMap<String, ArrayList<DOEvent>> data1) {
		// Puts each listed key's list into a new TreeMap after sorting it in place with
		// comparator1. The lists are the same objects as in data1, not copies. Every key in group
		// must exist in data1, or Collections.sort receives null and throws. HandlerData builds
		// group from data1's own keys, so this holds there.
		TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<String, ArrayList<DOEvent>>();

		for (String str : group) {
			ArrayList<DOEvent> dd = data1.get(str);
			Collections.sort(dd, comparator1);
			result.put(str, dd);
		}
		return result;
	}
	
	
	/**
	 * Ranks an all-day event (getAllDay() == 1) before a timed one (0), in either order; every
	 * other pair is reported as equal. Static and shared by all uses.
	 */
	static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {

		@Override
		public int compare(DOEvent lhs, DOEvent rhs) {

			if (lhs.getAllDay() == 1 && rhs.getAllDay() == 0) {
				return -1;
			} else if (lhs.getAllDay() == 0 && rhs.getAllDay() == 1) {
				return 1;
			} else {
				return 0;
			}
		}
	};
	
	private TreeMap<String, ArrayList<DOEvent>> getData(ArrayList<DOEvent> list, GregorianCalendar s, GregorianCalendar e) {
		// The key pattern must match the one MyHandler uses, yyyy-MM-dd. This instance's time zone
		// is switched per event below, so it is not shared beyond this call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		TreeMap<String, ArrayList<DOEvent>> data1 = new TreeMap<String, ArrayList<DOEvent>>();
		// Clones keep the caller's bounds intact. fenFaData reads start's date as the anchor for
		// events that began earlier and end's date as the last day to list, and changes neither.
		GregorianCalendar start = (GregorianCalendar) s.clone();
		GregorianCalendar end = (GregorianCalendar) e.clone();

		// A null or empty list leaves the map empty, and the handler then draws no chips.
		if (list != null && !list.isEmpty()) {
			ArrayList<DOEvent> events = new ArrayList<DOEvent>();
			for (DOEvent dd : list) {
				GregorianCalendar start1 = new GregorianCalendar();
				start1.setTimeInMillis(dd.getBegin());
				if (dd.getAllDay() == 1) {

					if (dd.getBegin() >= s.getTimeInMillis()) {
						events.add(dd);
					}
				} else {
					events.add(dd);
				}
			}
			// DST savings of the query start's zone, in milliseconds. It is added to the query
			// start together with MyApplication's RAW value in the all-day filter below.
			long dstSavings = start.getTimeZone().getDSTSavings();
			for (DOEvent d : list) {
				// A fresh pair for every event, because fenFaData moves gc_Start forward while
				// clamping and listing days.
				GregorianCalendar gc_Start = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				GregorianCalendar gc_end = new GregorianCalendar(TimeZone.getTimeZone( sp.getString("preferences_home_tz", "")));
				// All-day events are read in UTC, and the end is moved back 1 ms so that an end at
				// the next day's 00:00 lands on the last covered day. For example, begin 3 May
				// 00:00 UTC and end 5 May 00:00 UTC produce keys for 3 and 4 May.
				if (d.getAllDay() == 1) {

					gc_Start.setTimeZone(TimeZone.getTimeZone("UTC"));
					gc_end.setTimeZone(TimeZone.getTimeZone("UTC"));
					gc_Start.setTimeInMillis(d.getBegin());
					gc_end.setTimeInMillis(d.getEnd()-1);

					// sdf is switched to UTC before fenFaData formats any key, so all-day keys
					// carry UTC dates.
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					// The event is kept only if the query start plus RAW plus dstSavings is at
					// most its end plus 1 ms. Otherwise it adds no key at all.
					if((start.getTimeInMillis()+MyApplication.getInstance().RAW+dstSavings)<=d.getEnd() + 1){	
						fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
					}
				} else {

					// Timed events use the home zone for both ends and, a few lines down, for the
					// keys.
					gc_Start.setTimeInMillis(d.getBegin());
					gc_end.setTimeInMillis(d.getEnd());
					// An end exactly at midnight is pulled back one day so the event is not also
					// listed on the day it merely ends at. For 22:00 on 3 May to 00:00 on 4 May,
					// gc_end becomes 3 May 00:00, which is before gc_Start, so fenFaData skips its
					// day loop and only 3 May is keyed.
					if (gc_end.get(GregorianCalendar.HOUR) == 0 && gc_end.get(GregorianCalendar.HOUR_OF_DAY) == 0
							&& gc_end.get(GregorianCalendar.MINUTE) == 0 && gc_end.get(GregorianCalendar.SECOND) == 0 && gc_end.get(GregorianCalendar.MILLISECOND) == 0) {
						gc_end.add(GregorianCalendar.DATE, -1);
					}
					// The zone is reset for every timed event because the previous event may have
					// left sdf on UTC.
					sdf.setTimeZone(TimeZone.getTimeZone( sp.getString("preferences_home_tz", "")));
					fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
				}
			}
		}
		return data1;
	}

	/**
	 * Adds event d to data1 under every day it covers within the query range. The first key is the
	 * start day, or the query start's date when the event began earlier. Later keys come from
	 * stepping gc_Start forward one day until it reaches gc_end's date or the query end's date,
	 * whichever comes first. gc_Start is changed in place. Example: an event from 3 May 10:00 to 5
	 * May 09:00 inside the range gets keys 3, 4 and 5 May.
	 */
	private void fenFaData(DOEvent d, TreeMap<String, ArrayList<DOEvent>> data1, GregorianCalendar gc_Start, GregorianCalendar gc_end, GregorianCalendar start,
			GregorianCalendar end, SimpleDateFormat sdf) {
		String key;
		if (gc_Start.before(start)) {
			// gc_Start minus start is negative in this branch. is_pre is set to 1 when that
			// difference is below MyApplication's RAW value.
			if( gc_Start.getTimeInMillis()-start.getTimeInMillis()<MyApplication.getInstance().RAW){
  				d.setIs_pre(1);
  			}
				// Only the date is clamped; the event keeps its own time of day. Because
				// HandlerData queries from one day before the first cell, this key is that hidden
				// earlier day. For an event starting 20 April with a grid from 28 April, the key
				// is 27 April, and the loop below then lists 28 April onward.
				gc_Start.set(GregorianCalendar.YEAR, start.get(GregorianCalendar.YEAR));
				gc_Start.set(GregorianCalendar.MONTH, start.get(GregorianCalendar.MONTH));
				gc_Start.set(GregorianCalendar.DATE, start.get(GregorianCalendar.DATE));
				key = sdf.format(gc_Start.getTime());

			} else {
			key = sdf.format(gc_Start.getTime());
		}
		
		// Temp collects the days after the key day. Nothing is added when gc_end is before
		// gc_Start, as with a timed event whose midnight end was pulled back before its start.
		ArrayList<String> Temp = new ArrayList<String>();
		if (!gc_end.before(gc_Start)) {
			// Stops when gc_Start's date equals gc_end's date or the query end's date. The day is
			// advanced before it is added, so the key day is never repeated in Temp.
			while (!((gc_end.get(GregorianCalendar.YEAR)==gc_Start.get(GregorianCalendar.YEAR)
					&&gc_end.get(GregorianCalendar.MONTH)==gc_Start.get(GregorianCalendar.MONTH)
					&&gc_end.get(GregorianCalendar.DATE)==gc_Start.get(GregorianCalendar.DATE))||(end.get(GregorianCalendar.YEAR)==gc_Start.get(GregorianCalendar.YEAR)
							&&end.get(GregorianCalendar.MONTH)==gc_Start.get(GregorianCalendar.MONTH)
							&&end.get(GregorianCalendar.DATE)==gc_Start.get(GregorianCalendar.DATE)))) {
				gc_Start.add(GregorianCalendar.DATE, 1);
				Temp.add(sdf.format(gc_Start.getTime()));

			}
		}
		 ArrayList<DOEvent> every;
		// Appends d to the key day's list, creating the list on first use, then re-sorts it.
		// Collections.sort is stable, so all-day events stay ahead of timed ones and each group
		// keeps its insertion order.
		if (!data1.containsKey(key)) {
			 every = new ArrayList<DOEvent>();
		} else {
			 every = data1.get(key);
		}
	
			every.add(d);
			Collections.sort(every, comparator1);
			data1.put(key, every);

	
		// Each following day receives the same event object, so a multi-day event appears in every
		// covered cell up to the query end.
		if (!Temp.isEmpty()) {
			for (String str : Temp) {
				 ArrayList<DOEvent> every1;
				if (!data1.containsKey(str)) {
					 every1 = new ArrayList<DOEvent>();
				} else {
					 every1 = data1.get(str);
				}
				
					every1.add(d);
					Collections.sort(every1, comparator1);
					data1.put(str, every1);
				
			}
		}

		
	}

	/**
	 * Applies one of four preset looks from preferences_widget_theme_month. Each branch colors the
	 * year and month header, the seven column labels and all 42 date cells, including rows that
	 * may be hidden. Later highlight code therefore only has to override today's cell. Any value
	 * other than "0" to "3" changes nothing, leaving the layout's own drawables and colors.
	 */
	private void setTheme() {
		String theme = sp.getString("preferences_widget_theme_month", "");
		// Theme "0": the widget_light background, the dark-styled arrow, add and setting buttons,
		// the light split image, and black for all text.
		if (theme.equals("0")) {
			remoteViews.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_light);
			remoteViews.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_dark_bg);
			remoteViews.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_dark_bg);
			remoteViews.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_dark_bg);
			remoteViews.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_dark_bg);
			remoteViews.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_light);
			remoteViews.setTextColor(R.id.WidgetDayOfWeek,Color.BLACK);
			remoteViews.setTextColor(R.id.WidgetDate,Color.BLACK);
			remoteViews.setTextColor(R.id.column0,Color.BLACK);
			remoteViews.setTextColor(R.id.column1,Color.BLACK);
			remoteViews.setTextColor(R.id.column2,Color.BLACK);
			remoteViews.setTextColor(R.id.column3,Color.BLACK);
			remoteViews.setTextColor(R.id.column4,Color.BLACK);
			remoteViews.setTextColor(R.id.column5,Color.BLACK);
			remoteViews.setTextColor(R.id.column6,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate11,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate12,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate13,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate14,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate15,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate16,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate17,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate21,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate22,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate23,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate24,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate25,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate26,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate27,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate31,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate32,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate33,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate34,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate35,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate36,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate37,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate41,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate42,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate43,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate44,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate45,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate46,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate47,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate51,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate52,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate53,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate54,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate55,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate56,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate57,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate61,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate62,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate63,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate64,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate65,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate66,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate67,Color.BLACK);
 
		} else if (theme.equals("1")) {
			// Theme "1" mirrors "0": the widget_dark background, light-styled buttons, the dark
			// split image and white text.
			remoteViews.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_dark);
			remoteViews.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_light_bg);
			remoteViews.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_light_bg);
			remoteViews.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_light_bg);
			remoteViews.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_light_bg);
			remoteViews.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_dark);
			remoteViews.setTextColor(R.id.WidgetDayOfWeek,Color.WHITE);
			remoteViews.setTextColor(R.id.WidgetDate,Color.WHITE);
			remoteViews.setTextColor(R.id.column0,Color.WHITE);
			remoteViews.setTextColor(R.id.column1,Color.WHITE);
			remoteViews.setTextColor(R.id.column2,Color.WHITE);
			remoteViews.setTextColor(R.id.column3,Color.WHITE);
			remoteViews.setTextColor(R.id.column4,Color.WHITE);
			remoteViews.setTextColor(R.id.column5,Color.WHITE);
			remoteViews.setTextColor(R.id.column6,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate11,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate12,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate13,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate14,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate15,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate16,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate17,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate21,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate22,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate23,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate24,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate25,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate26,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate27,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate31,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate32,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate33,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate34,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate35,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate36,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate37,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate41,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate42,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate43,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate44,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate45,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate46,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate47,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate51,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate52,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate53,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate54,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate55,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate56,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate57,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate61,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate62,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate63,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate64,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate65,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate66,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate67,Color.WHITE);
 
		} else if (theme.equals("2")) {
			// Theme "2" uses the widget_alpha_light background with the same buttons, split image
			// and black text as theme "0".
			remoteViews.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_alpha_light);
			remoteViews.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_dark_bg);
			remoteViews.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_dark_bg);
			remoteViews.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_dark_bg);
			remoteViews.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_dark_bg);
			remoteViews.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_light);
			remoteViews.setTextColor(R.id.WidgetDayOfWeek,Color.BLACK);
			remoteViews.setTextColor(R.id.WidgetDate,Color.BLACK);
			remoteViews.setTextColor(R.id.column0,Color.BLACK);
			remoteViews.setTextColor(R.id.column1,Color.BLACK);
			remoteViews.setTextColor(R.id.column2,Color.BLACK);
			remoteViews.setTextColor(R.id.column3,Color.BLACK);
			remoteViews.setTextColor(R.id.column4,Color.BLACK);
			remoteViews.setTextColor(R.id.column5,Color.BLACK);
			remoteViews.setTextColor(R.id.column6,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate11,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate12,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate13,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate14,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate15,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate16,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate17,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate21,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate22,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate23,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate24,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate25,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate26,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate27,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate31,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate32,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate33,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate34,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate35,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate36,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate37,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate41,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate42,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate43,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate44,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate45,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate46,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate47,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate51,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate52,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate53,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate54,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate55,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate56,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate57,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate61,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate62,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate63,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate64,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate65,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate66,Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate67,Color.BLACK);
 
		} else if (theme.equals("3")) {
			// Theme "3" uses widget_alpha_dark with the same buttons, split image and white text
			// as theme "1".
			remoteViews.setInt(R.id.WidgetBGLayout,"setBackgroundResource",R.drawable.widget_alpha_dark);
			remoteViews.setInt(R.id.PreDay_imbtn,"setBackgroundResource",R.drawable.widget_left_light_bg);
			remoteViews.setInt(R.id.NextDay_imbtn,"setBackgroundResource",R.drawable.widget_right_light_bg);
			remoteViews.setInt(R.id.NewEvent_imbtn,"setBackgroundResource",R.drawable.widget_add_light_bg);
			remoteViews.setInt(R.id.Setting_imbtn,"setBackgroundResource",R.drawable.widget_setting_light_bg);
			remoteViews.setInt(R.id.WidgetSplit_imbtn,"setBackgroundResource",R.mipmap.widget_split_dark);
			remoteViews.setTextColor(R.id.WidgetDayOfWeek,Color.WHITE);
			remoteViews.setTextColor(R.id.WidgetDate,Color.WHITE);
			remoteViews.setTextColor(R.id.column0,Color.WHITE);
			remoteViews.setTextColor(R.id.column1,Color.WHITE);
			remoteViews.setTextColor(R.id.column2,Color.WHITE);
			remoteViews.setTextColor(R.id.column3,Color.WHITE);
			remoteViews.setTextColor(R.id.column4,Color.WHITE);
			remoteViews.setTextColor(R.id.column5,Color.WHITE);
			remoteViews.setTextColor(R.id.column6,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate11,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate12,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate13,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate14,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate15,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate16,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate17,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate21,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate22,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate23,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate24,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate25,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate26,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate27,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate31,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate32,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate33,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate34,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate35,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate36,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate37,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate41,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate42,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate43,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate44,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate45,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate46,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate47,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate51,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate52,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate53,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate54,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate55,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate56,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate57,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate61,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate62,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate63,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate64,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate65,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate66,Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate67,Color.WHITE);
 
		}
		// Font size preference for the year and month views. setTextSize is called by name through
		// RemoteViews, and TextView.setTextSize(float) reads the value in scaled pixels. The three
		// options grow from 10/13 to 11/16 to 13/19, and any other value keeps the layout's sizes.
		String font = sp.getString("preferences_widget_font_month", "");
		if (font.equals("0")) {
			remoteViews.setFloat(R.id.WidgetDayOfWeek,"setTextSize",10);
			remoteViews.setFloat(R.id.WidgetDate,"setTextSize",13);
 
		} else if (font.equals("1")) {
			remoteViews.setFloat(R.id.WidgetDayOfWeek,"setTextSize",11);
			remoteViews.setFloat(R.id.WidgetDate,"setTextSize",16);
 
		} else if (font.equals("2")) {
			remoteViews.setFloat(R.id.WidgetDayOfWeek,"setTextSize",13);
			remoteViews.setFloat(R.id.WidgetDate,"setTextSize",19);
		}
	}
 
 	// 在后台线程中查询事件并按日期分组
		class HandlerData extends Thread {
			/**
			 * The thread's own snapshot of the cell list, taken in the constructor on the calling
			 * thread so that onStartCommand can clear and refill the static mGreList while this
			 * thread runs. ArrayList.clone is shallow, so the calendar objects are shared; none of
			 * the code here changes them after they are stored.
			 */
			ArrayList<GregorianCalendar> gre;
			public HandlerData(ArrayList<GregorianCalendar> temp) {
              gre=(ArrayList<GregorianCalendar>) temp.clone();
			}
			/**
			 * Queries events for the grid plus one day before it, groups them per day and stores
			 * the map in mAllData1, then signals mHandler with what = 1. The message is sent even
			 * when gre is empty, so the handler still clears the cells and pushes the views.
			 */
			@Override
			public void run() {
				// Prepares a Looper for this worker thread. loop() is not called, so nothing is
				// dispatched on it.
				Looper.prepare();
				// Replaces the shared map with an empty one before querying. Until the result is
				// stored below, a handler message from another pass would find no events.
				if(mAllData1!=null){
					mAllData1 = new TreeMap<String, ArrayList<DOEvent>>();
				}
				if (gre != null && gre.size() > 0) {
					// The query starts one calendar day before the first cell, so events that
					// began earlier still reach fenFaData, which anchors them on this start date.
					GregorianCalendar queryStart = (GregorianCalendar) gre.get(0).clone();
					queryStart.add(Calendar.DATE, -1);
					long startMillis = queryStart.getTimeInMillis();
					GregorianCalendar queryEnd = (GregorianCalendar) gre.get(gre.size() - 1).clone();
					
					// Extends the end to 23:59:59.999 of the last cell; HOUR_OF_DAY is set after
					// HOUR, so it decides the hour.
					queryEnd.set(Calendar.HOUR, 11);
					queryEnd.set(Calendar.HOUR_OF_DAY, 23);
					queryEnd.set(Calendar.MINUTE, 59);
					queryEnd.set(Calendar.SECOND, 59);
					queryEnd.set(Calendar.MILLISECOND, 999);
					
					long endMillis = queryEnd.getTimeInMillis();

					// The two millisecond bounds come from the calendars above, and getData
					// receives the same calendars, so the query range and the bucketing range
					// agree.
					ArrayList<DOEvent> events = new EventDataBaseHelper().getAllEventsList(getApplicationContext(),startMillis,endMillis,"");
					TreeMap<String, ArrayList<DOEvent>> data1 = getData(events, queryStart, queryEnd);

					// Collects data1's keys in ascending date order, which is TreeMap iteration
					// order, so addNonAlldayData visits exactly the keys that exist.
					ArrayList<String> g1 = new ArrayList<String>();
					Iterator<Map.Entry<String, ArrayList<DOEvent>>> iter = data1.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, ArrayList<DOEvent>> entry = iter.next();
						String key = entry.getKey();
						g1.add(key);
					}
					// Storing through the volatile field makes the fully built map visible to the
					// handler's thread, which reads it after this message is delivered.
					mAllData1 = addNonAlldayData(g1, data1);
				}
				// what = 1 is the only value MyHandler acts on.
				mHandler.sendEmptyMessage(1);
			}
		}

		/**
		 * Static nested handler that reaches the service through a WeakReference, so a queued
		 * message does not by itself keep the service reachable. When the reference has been
		 * cleared the message is ignored and the widget keeps the views onStartCommand pushed.
		 */
		static class MyHandler extends Handler {
			WeakReference<ServiceMonth> outerClass;
			MyHandler(ServiceMonth service){
				 outerClass = new WeakReference<ServiceMonth>(service) ;
			}

			@Override
			public void handleMessage(Message msg) {
				ServiceMonth theClass = outerClass.get();
				if (theClass != null) {
					switch (msg.what) {
					case 1:
						// Empties all five chip slots of all 42 cells first. Several passes can
						// post messages against the same remoteViews object, and without this step
						// their addView actions would pile up duplicate chips. Slot ids are
						// widget_mini_datalayoutRC plus suffixes _1 to _4, with R the row and C
						// the column.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17_4);
						// Row 2 cells, indexes 7 to 13 of mGreList.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27_4);
						// Row 3 cells, indexes 14 to 20.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37_4);
						// Row 4 cells, indexes 21 to 27.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47_4);
						// Rows 5 and 6 are cleared as well, whether or not they are visible in the
						// current grid.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66_4);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67_1);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67_2);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67_3);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67_4);
				
						// Chips are drawn only if the worker found events. With an empty map, the
						// cleared cells are pushed as they are.
						if(theClass.mAllData1!=null && !theClass.mAllData1.isEmpty()){
							// The home time zone is needed to format the keys, so the preference
							// file is reopened when sp is null.
							if (theClass.sp == null) {
								 String name = theClass.getApplicationContext().getPackageName();
								 theClass.sp = theClass.getApplicationContext().getSharedPreferences(name + "_preferences", 4);
							}
							// Keys are formatted in the home zone, matching how getData keyed
							// timed events. Each cell calendar sits at 00:00:00.001 of its day in
							// that zone, so it formats to its own date.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							sdf.setTimeZone(TimeZone.getTimeZone( theClass.sp.getString("preferences_home_tz", "")));
								// Iterates the static mGreList as it is now, which after the
								// widget loop holds the last widget's cells. Index i selects the
								// cell in the switch below.
								for(int i= 0;i<mGreList.size();i++){
									ArrayList<DOEvent> every = theClass.mAllData1.get(sdf.format(mGreList.get(i).getTime()));
									if(every!=null && !every.isEmpty()){
										// Every event of the day is turned into a chip view, but
										// only positions j = 0 to 19 have a slot. The 21st event
										// and later ones are built and then dropped by the switch.
										int size = every.size();
										for(int j = 0 ;j<size;j++){
											DOEvent d = every.get(j);
											// One small RemoteViews per chip, inflated from
											// widget_month_event_item and nested into the cell
											// with addView.
											RemoteViews textView = new RemoteViews(theClass.getApplicationContext().getPackageName(),R.layout.widget_month_event_item);
                                                  
											// A non-zero event color takes precedence, and zero
											// falls back to the calendar's color. Both helpers
											// receive 0 as their last argument.
											int color = d.getEventColor();
												if (color != 0) {

												color = EditEventHelper.getEventColor2Show(theClass.getApplicationContext() ,color,0);
											} else {
												color = EditEventHelper.getCalenColor2Show(theClass.getApplicationContext(), d.getCalendar_color(),0);
											}
											// selfAttendeeStatus 3 selects the not-responded chip
											// image and any other value the responded one. The
											// chosen color is then applied as a color filter on
											// that image.
											if(d.selfAttendeeStatus==3) {
												textView.setInt(R.id.agenda_item_color,"setImageResource",R.mipmap.widget_chip_not_responded_bg_circle);
									     }else{
									    	    textView.setInt(R.id.agenda_item_color,"setImageResource",R.mipmap.widget_chip_responded_bg_circle);
								           }
								        	textView.setInt(R.id.agenda_item_color,"setColorFilter",color);
											// Maps cell index i to its slot group, and j / 4 picks
											// the base layout (0) or suffix _1 to _4 (1 to 4),
											// with four chips per slot. Example: i = 9 is row 9 /
											// 7 + 1 = 2, column 9 % 7 + 1 = 3, and j = 6 gives 6 /
											// 4 = 1, so the chip goes to
											// widget_mini_datalayout23_1.
											switch (i){
											case 0:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout11, textView);
											}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout11_1, textView);
											}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout11_2, textView);
											}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout11_3, textView);
										    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout11_4, textView);}
												 break;
											case 1:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout12, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout12_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout12_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout12_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout12_4, textView);}
												break;
											case 2:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout13, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout13_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout13_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout13_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout13_4, textView);}
												break;
											case 3:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout14, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout14_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout14_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout14_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout14_4, textView);}
												break;
											case 4:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout15, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout15_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout15_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout15_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout15_4, textView);}
												break; 
											case 5:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout16, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout16_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout16_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout16_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout16_4, textView);}
												break;
											case 6:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout17, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout17_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout17_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout17_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout17_4, textView);}
												break;
											// Indexes 7 to 13 fill row 2, datalayout21 to
											// datalayout27.
											case 7:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout21, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout21_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout21_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout21_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout21_4, textView);}
												break;
											case 8:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout22, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout22_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout22_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout22_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout22_4, textView);}
												break;
											case 9:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout23, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout23_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout23_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout23_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout23_4, textView);}
												break;
											case 10:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout24, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout24_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout24_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout24_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout24_4, textView);}
												break;
											case 11:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout25, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout25_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout25_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout25_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout25_4, textView);}
												break;
											case 12:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout26, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout26_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout26_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout26_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout26_4, textView);}
												break;
											case 13:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout27, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout27_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout27_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout27_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout27_4, textView);}
												break;
											// Indexes 14 to 20 fill row 3, datalayout31 to
											// datalayout37.
											case 14:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout31, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout31_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout31_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout31_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout31_4, textView);}
												break;
											case 15:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout32, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout32_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout32_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout32_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout32_4, textView);}
												break;
											case 16:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout33, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout33_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout33_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout33_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout33_4, textView);}
												break;
											case 17:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout34, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout34_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout34_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout34_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout34_4, textView);}
												break;
											case 18:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout35, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout35_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout35_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout35_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout35_4, textView);}
												break;
											case 19:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout36, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout36_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout36_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout36_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout36_4, textView);}
												break;
											case 20:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout37, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout37_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout37_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout37_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout37_4, textView);}
												break;
											// Indexes 21 to 27 fill row 4, datalayout41 to
											// datalayout47.
											case 21:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout41, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout41_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout41_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout41_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout41_4, textView);}
												break;
											case 22:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout42, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout42_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout42_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout42_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout42_4, textView);}
												break;
											case 23:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout43, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout43_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout43_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout43_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout43_4, textView);}
												break;
											case 24:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout44, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout44_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout44_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout44_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout44_4, textView);}
												break;
											case 25:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout45, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout45_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout45_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout45_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout45_4, textView);}
												break;
											case 26:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout46, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout46_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout46_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout46_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout46_4, textView);}
												break;
											case 27:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout47, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout47_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout47_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout47_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout47_4, textView);}
												break;
											// Indexes 28 to 34 fill row 5 and occur only when
											// mGreList is longer than 28 entries.
											case 28:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout51, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout51_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout51_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout51_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout51_4, textView);}
												break;
											case 29:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout52, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout52_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout52_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout52_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout52_4, textView);}
												break;
											case 30:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout53, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout53_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout53_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout53_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout53_4, textView);}
												break;
											case 31:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout54, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout54_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout54_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout54_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout54_4, textView);}
												break;
											case 32:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout55, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout55_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout55_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout55_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout55_4, textView);}
												break;
											case 33:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout56, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout56_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout56_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout56_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout56_4, textView);}
												break;
											case 34:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout57, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout57_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout57_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout57_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout57_4, textView);}
												break;
											// Indexes 35 to 41 fill row 6 and occur only for a
											// 42-day grid.
											case 35:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout61, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout61_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout61_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout61_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout61_4, textView);}
												break;
											case 36:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout62, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout62_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout62_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout62_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout62_4, textView);}
												break;
											case 37:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout63, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout63_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout63_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout63_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout63_4, textView);}
												break;
											case 38:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout64, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout64_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout64_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout64_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout64_4, textView);}
												break;
											case 39:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout65, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout65_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout65_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout65_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout65_4, textView);}
												break;
											case 40:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout66, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout66_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout66_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout66_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout66_4, textView);}
												break;
											case 41:
												if(j<4){theClass.remoteViews.addView(R.id.widget_mini_datalayout67, textView);
												}else if(j>=4&&j<8){theClass.remoteViews.addView(R.id.widget_mini_datalayout67_1, textView);
												}else if(j>=8&&j<12){theClass.remoteViews.addView(R.id.widget_mini_datalayout67_2, textView);
												}else if(j>=12&&j<16){theClass.remoteViews.addView(R.id.widget_mini_datalayout67_3, textView);
											    }else if(j>=16&&j<20){theClass.remoteViews.addView(R.id.widget_mini_datalayout67_4, textView);}
												break; 
											}
										}
								  }
							   }
						}
						// Pushes the chip-filled views to every ProviderMonth instance at once,
						// not only to the widget drawn last in onStartCommand.
						ComponentName componentName = new ComponentName(theClass.getApplication(), ProviderMonth.class);
						AppWidgetManager.getInstance(theClass.getApplication()).updateAppWidget(componentName, theClass.remoteViews);
					    break;
						default:
							break;
					}
				}
			}
		}
}
