/*
 * Draws a month-grid widget for every ProviderMini instance in two passes. onStartCommand reads
 * shared preferences and lets getweek find the first grid cell and the cell count. It fills
 * mGreList with one calendar per cell, then pushes day numbers, today's highlight, theme colours
 * and click intents at once. A HandlerData thread then loads events for the grid span, getData and
 * fenFaData bucket them under yyyy-MM-dd day keys, and MyHandler on the main thread adds event
 * chips per cell and pushes again. getweek must run before mGreList is filled, and the list must
 * be filled before the thread starts.
 */
package com.obrevio.tinycalendar.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.CalendarContract.Attendees;
import android.view.View;
import android.widget.RemoteViews;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.activity.EditEventActivity;
import com.obrevio.tinycalendar.activity.MainActivity;
import com.obrevio.tinycalendar.activity.WidgetSettingMiniActivity;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * A started service that cannot be bound. Each start command redraws all mini widgets once and
 * then stops itself. The event pass finishes later through mHandler.
 */
public class ServiceMini extends Service {
	/**
	 * Number of grid cells from the first shown day to the last, set by getweek. Its arithmetic
	 * gives a whole number of weeks: 28, 35 or 42 for months of 28 to 31 days with 0 to 6 leading
	 * and trailing cells.
	 */
	private int mDayNumber = 0;
	/**
	 * Days in the displayed month, as returned by CalenDateHelper; getweek uses it to place the
	 * last day of the grid.
	 */
	private int mDAYS_OF_SOME_MONTH = 0;
	/**
	 * Weekday value used by getweek: it first holds the weekday of day 1 and is then overwritten
	 * with the weekday of the last day. Both are compared with firstDayOfWeek minus one, so they
	 * must be on that same 0-based scale.
	 */
	private int mDAY_OF_WEEK = 0;
	/**
	 * Leading cells taken from the previous month, 0 to 6; zero means the grid opens on day 1 of
	 * the displayed month.
	 */
	private int mDaysOfLastMonth = 0;
	/**
	 * One calendar per grid cell in row-major order, index 0 at the top left. Index i maps to the
	 * MiniDate, widget_mini_container and widget_mini_datalayout views with suffix row*10+col,
	 * where row = i/7+1 and col = i%7+1. For example, index 9 gives row 2, col 3, suffix 23.
	 */
	private ArrayList<GregorianCalendar> mGreList = new ArrayList<GregorianCalendar>();
	/**
	 * The RemoteViews being built. It is reassigned for each widget id in onStartCommand and read
	 * later by MyHandler, which adds chips to whatever instance the field holds when the message
	 * arrives.
	 */
	private RemoteViews remoteViews;
	/**
	 * Created while the service object is constructed, which Android does on the main thread, so
	 * messages from HandlerData are handled there and not on the worker.
	 */
	private MyHandler mHandler = new MyHandler(ServiceMini.this);
	/**
	 * Events grouped under yyyy-MM-dd day keys. HandlerData builds each map and MyHandler stores
	 * and reads it on the main thread.
	 */
	private TreeMap<String, ArrayList<DOEvent>> mAllDataMap = new TreeMap<String, ArrayList<DOEvent>>();

	/**
	 * Default preference file, named after the package plus _preferences. It is assigned in
	 * onStartCommand before setTheme runs; setDataTheme and MyHandler load it themselves if it is
	 * still null.
	 */
	private SharedPreferences sp;

	/**
	 * Binding is not supported; the service is only driven by start commands.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every placed instance of ProviderMini gets the same month, because the shown time comes
		// from one shared preference and not from the widget id.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(),
				ProviderMini.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {

			// A new RemoteViews for each widget, so no colour, visibility or click state carries
			// over from the previous iteration of the loop.
			remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
					R.layout.widget_mini);

			// The same preference file is reopened for every widget id; within one process
			// getSharedPreferences hands back a cached instance for each name.
			String name = getApplicationContext().getPackageName();
			// MODE_MULTI_PROCESS makes the framework check the file for changes made by another
			// process, so settings edited elsewhere are picked up on the next redraw.
			sp = getApplicationContext().getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
			// getText() holds the seven column labels, column0 to column6. When it is null the
			// headers keep the layout's own text.
			String[] mWeekStr = WeekHelper.getFirstDayOfWeek2Show(getApplicationContext(), sp.getString("preferences_week_starts","Sunday")).getText();
			if (mWeekStr!=null) {
				// Labels fill the columns left to right, the same order the grid cells use within
				// a row.
				remoteViews.setTextViewText(R.id.column0, mWeekStr[0]);
				remoteViews.setTextViewText(R.id.column1, mWeekStr[1]);
				remoteViews.setTextViewText(R.id.column2, mWeekStr[2]);
				remoteViews.setTextViewText(R.id.column3, mWeekStr[3]);
				remoteViews.setTextViewText(R.id.column4, mWeekStr[4]);
				remoteViews.setTextViewText(R.id.column5, mWeekStr[5]);
				remoteViews.setTextViewText(R.id.column6, mWeekStr[6]);
			}
			// Must come before the today highlight below. setTheme paints every MiniDate text
			// black or white, and the highlight then turns one cell white; reversing the order
			// would overwrite the highlight colour.
			setTheme();
			// Reference time: the stored widget_mini_time if present, otherwise now. Only its year
			// and month decide which grid is drawn.
			GregorianCalendar nowGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
			long time = sp.getLong("widget_mini_time", nowGre.getTimeInMillis());
			nowGre.setTimeInMillis(time);
			// Decides which weekday opens each row. It must be set before getweek, which reads
			// getFirstDayOfWeek().
			nowGre.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts","")));
			// Holds the year number as text, not a weekday. It is shown in the WidgetDayOfWeek
			// view while the month name goes to WidgetDate.
			String dayOfWeek = nowGre.get(GregorianCalendar.YEAR) + "";

			// The 0-based Calendar.MONTH index (0 is January) is turned into display text by
			// MonthHelper.
			String date = MonthHelper.getMonth2Show_all(getApplicationContext(), nowGre.get(GregorianCalendar.MONTH));
			remoteViews.setTextViewText(R.id.WidgetDayOfWeek, dayOfWeek);
			remoteViews.setTextViewText(R.id.WidgetDate, date);

			// Returns the first grid cell at 00:00:00.001. As a side effect it sets mDayNumber,
			// which the loop below depends on.
			GregorianCalendar startCal =  getweek(nowGre);

			// Cleared so a later widget iteration does not append its cells after the previous
			// widget's cells.
			if (mGreList != null) {
				mGreList.clear();
			}
			// Each cell gets its own clone because startCal keeps moving. Adding startCal itself
			// would leave every entry pointing at one object holding the date after the last cell.
			for (int i = 0; i < mDayNumber; i++) {
				GregorianCalendar temp1 = (GregorianCalendar) startCal.clone();
				mGreList.add(temp1);
				startCal.add(GregorianCalendar.DATE, 1); // 每次自增一天
			}

			// Today in the home zone. Cells are compared by year, month and day fields, so the
			// time of day in either calendar does not matter. Both calendars use the same zone, so
			// their fields agree.
			GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
			// Cells 0 to 27 are checked without a size test, so mGreList must hold at least 28
			// entries; getweek's whole-week count gives that. A match turns the text white on
			// widget_date_color. Otherwise only the background is reset to transparent and the
			// theme text colour stays.
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(0).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(0).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(0).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate11, getApplicationContext().getResources().getColor(R.color.white));

				remoteViews.setInt(R.id.MiniDate11, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{

				remoteViews.setInt(R.id.MiniDate11, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(1).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(1).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(1).get(GregorianCalendar.DAY_OF_MONTH)){

				remoteViews.setTextColor(R.id.MiniDate12, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate12, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate12, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(2).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(2).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(2).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate13, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate13, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate13, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(3).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(3).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(3).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate14, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate14, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate14, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(4).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(4).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(4).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate15, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate15, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate15, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(5).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(5).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(5).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate16, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate16, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate16, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(6).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(6).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(6).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate17, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate17, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate17, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			// Row two starts here: indices 7 to 13 map to MiniDate21..27 through index = (row-1)*7
			// + (col-1). For example, MiniDate24 is (2-1)*7+3 = 10.
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(7).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(7).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(7).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate21, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate21, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate21, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(8).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(8).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(8).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate22, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate22, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate22, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(9).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(9).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(9).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate23, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate23, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate23, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(10).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(10).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(10).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate24, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate24, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate24, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(11).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(11).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(11).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate25, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate25, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate25, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(12).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(12).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(12).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate26, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate26, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate26, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(13).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(13).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(13).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate27, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate27, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate27, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			// Row three, indices 14 to 20. Like rows one, two and four it exists in every month,
			// since even a 28-day month aligned to the week start fills exactly four rows.
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(14).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(14).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(14).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate31, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate31, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate31, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(15).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(15).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(15).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate32, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate32, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate32, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(16).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(16).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(16).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate33, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate33, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate33, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(17).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(17).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(17).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate34, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate34, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate34, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(18).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(18).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(18).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate35, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate35, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate35, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(19).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(19).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(19).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate36, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate36, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate36, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(20).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(20).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(20).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate37, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate37, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate37, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			// Row four, indices 21 to 27. Index 27 is the highest cell read without a size check,
			// which is why 28 is the minimum grid size.
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(21).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(21).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(21).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate41, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate41, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate41, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(22).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(22).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(22).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate42, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate42, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate42, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(23).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(23).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(23).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate43, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate43, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate43, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(24).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(24).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(24).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate44, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate44, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate44, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(25).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(25).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(25).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate45, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate45, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate45, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(26).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(26).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(26).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate46, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate46, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate46, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}
			if(today.get(GregorianCalendar.YEAR)==mGreList.get(27).get(GregorianCalendar.YEAR)&&
					today.get(GregorianCalendar.MONTH)==mGreList.get(27).get(GregorianCalendar.MONTH)&&
					today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(27).get(GregorianCalendar.DAY_OF_MONTH)){
				remoteViews.setTextColor(R.id.MiniDate47, getApplicationContext().getResources().getColor(R.color.white));
				remoteViews.setInt(R.id.MiniDate47, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
			}else{
				remoteViews.setInt(R.id.MiniDate47, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
			}

			// Started before the day numbers are written, but its result cannot be applied early.
			// The message goes to the main-thread handler, which runs only after onStartCommand
			// returns. The thread receives a shallow copy of the list, so later clear() calls here
			// do not empty it. The calendars inside are shared, and HandlerData clones them before
			// changing any field.
			new HandlerData(mGreList).start();
			// Only day numbers are shown, not months, so leading and trailing cells from
			// neighbouring months display their own day of month.
			remoteViews.setTextViewText(R.id.MiniDate11, mGreList.get(0).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate12, mGreList.get(1).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate13, mGreList.get(2).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate14, mGreList.get(3).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate15, mGreList.get(4).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate16, mGreList.get(5).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate17, mGreList.get(6).get(GregorianCalendar.DAY_OF_MONTH)+"");

			remoteViews.setTextViewText(R.id.MiniDate21, mGreList.get(7).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate22, mGreList.get(8).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate23, mGreList.get(9).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate24, mGreList.get(10).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate25, mGreList.get(11).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate26, mGreList.get(12).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate27, mGreList.get(13).get(GregorianCalendar.DAY_OF_MONTH)+"");

			remoteViews.setTextViewText(R.id.MiniDate31, mGreList.get(14).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate32, mGreList.get(15).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate33, mGreList.get(16).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate34, mGreList.get(17).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate35, mGreList.get(18).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate36, mGreList.get(19).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate37, mGreList.get(20).get(GregorianCalendar.DAY_OF_MONTH)+"");

			remoteViews.setTextViewText(R.id.MiniDate41, mGreList.get(21).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate42, mGreList.get(22).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate43, mGreList.get(23).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate44, mGreList.get(24).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate45, mGreList.get(25).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate46, mGreList.get(26).get(GregorianCalendar.DAY_OF_MONTH)+"");
			remoteViews.setTextViewText(R.id.MiniDate47, mGreList.get(27).get(GregorianCalendar.DAY_OF_MONTH)+"");

			// Row five is hidden first and shown only when the grid has more than four weeks, so
			// its visibility is set explicitly whichever way the check goes.
			remoteViews.setViewVisibility(R.id.MiniLayout5, View.GONE);
			// Indices 28 to 34; true for 35- and 42-cell grids.
			if(mGreList.size()>28){
				remoteViews.setViewVisibility(R.id.MiniLayout5, View.VISIBLE);
				remoteViews.setTextViewText(R.id.MiniDate51, mGreList.get(28).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate52, mGreList.get(29).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate53, mGreList.get(30).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate54, mGreList.get(31).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate55, mGreList.get(32).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate56, mGreList.get(33).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate57, mGreList.get(34).get(GregorianCalendar.DAY_OF_MONTH)+"");
				// The same today test as the first four rows, applied to row five only inside this
				// size check, so no missing index is read.
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(28).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(28).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(28).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate51, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate51, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate51, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(29).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(29).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(29).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate52, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate52, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate52, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(30).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(30).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(30).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate53, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate53, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate53, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(31).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(31).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(31).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate54, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate54, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate54, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(32).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(32).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(32).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate55, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate55, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate55, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(33).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(33).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(33).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate56, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate56, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate56, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(34).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(34).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(34).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate57, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate57, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate57, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
			}
			// Row six, indices 35 to 41, is used only for 42-cell grids. These occur when leading
			// days plus month length exceed 35, e.g. 6 leading days and a 30-day month give 36
			// cells, rounded up to 42.
			remoteViews.setViewVisibility(R.id.MiniLayout6, View.GONE);
			if(mGreList.size()>35){
				remoteViews.setViewVisibility(R.id.MiniLayout6, View.VISIBLE);
				remoteViews.setTextViewText(R.id.MiniDate61, mGreList.get(35).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate62, mGreList.get(36).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate63, mGreList.get(37).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate64, mGreList.get(38).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate65, mGreList.get(39).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate66, mGreList.get(40).get(GregorianCalendar.DAY_OF_MONTH)+"");
				remoteViews.setTextViewText(R.id.MiniDate67, mGreList.get(41).get(GregorianCalendar.DAY_OF_MONTH)+"");
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(35).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(35).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(35).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate61, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate61, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate61, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(36).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(36).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(36).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate62, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate62, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate62, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(37).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(37).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(37).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate63, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate63, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate63, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(38).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(38).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(38).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate64, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate64, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate64, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(39).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(39).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(39).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate65, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate65, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate65, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(40).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(40).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(40).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate66, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate66, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate66, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
				if(today.get(GregorianCalendar.YEAR)==mGreList.get(41).get(GregorianCalendar.YEAR)&&
						today.get(GregorianCalendar.MONTH)==mGreList.get(41).get(GregorianCalendar.MONTH)&&
						today.get(GregorianCalendar.DAY_OF_MONTH)==mGreList.get(41).get(GregorianCalendar.DAY_OF_MONTH)){
					remoteViews.setTextColor(R.id.MiniDate67, getApplicationContext().getResources().getColor(R.color.white));
					remoteViews.setInt(R.id.MiniDate67, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.widget_date_color));
				}else{
					remoteViews.setInt(R.id.MiniDate67, "setBackgroundColor", getApplicationContext().getResources().getColor(R.color.transparent));
				}
			}
			// The header opens MainActivity with a calendar time URI carrying nowGre's millisecond
			// value, which is the displayed reference time.
			Intent launchCalendarIntent = new Intent(
					Intent.ACTION_VIEW);
			// setClass makes the intent explicit, so only MainActivity handles it despite the
			// generic VIEW action.
			launchCalendarIntent.setClass(getApplicationContext(), MainActivity.class);
			launchCalendarIntent.setData(Uri.parse("content://com.android.calendar/time/"
					+ nowGre.getTimeInMillis()));
			// Request code 0 is enough here because the data URI differs between reference times,
			// and the data is part of PendingIntent matching. With flags 0, an existing matching
			// PendingIntent is reused as it is.
			PendingIntent launchCalendarPendingIntent = PendingIntent
					.getActivity(getApplicationContext(), 0, launchCalendarIntent,
							0);
			remoteViews.setOnClickPendingIntent(R.id.header,
					launchCalendarPendingIntent);
			// Previous, next and title taps send broadcasts with these action strings. They differ
			// by action, so all three can share request code 0 without being merged into one
			// PendingIntent.
			Intent preIntent = new Intent("widget_pre_mini");

			PendingIntent pendingPre = PendingIntent.getBroadcast(getApplicationContext(),
					0, preIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.PreDay_imbtn,
					pendingPre);

			Intent actClick = new Intent("widget_next_mini");

			PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(),
					0, actClick, 0);
			remoteViews.setOnClickPendingIntent(R.id.NextDay_imbtn,
					pending);

			Intent widgetTitle = new Intent("widget_mini_title_layout");

			PendingIntent widgetTitleLayout = PendingIntent.getBroadcast(getApplicationContext(),
					0, widgetTitle, 0);
			remoteViews.setOnClickPendingIntent(R.id.Widget_Title_Layout,
					widgetTitleLayout);
			// New-event template. The begin is now and the end is now plus 60*60*1000 = 3,600,000
			// ms, one hour later. The zone given to the calendar does not change getTimeInMillis.
			Intent intent_new = new Intent();
			intent_new.setClass(getApplicationContext(), EditEventActivity.class)
					.putExtra("beginTime", new  GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz",""))).getTimeInMillis())
					.putExtra("endTime", new  GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz",""))).getTimeInMillis()+60*60*1000L)
					.putExtra("title","");
			// Looks up the widget ids again. appWidgetId becomes the first of them and is used for
			// the settings intent, whichever widget the loop is currently drawing.
			ComponentName componentName = new ComponentName(getApplication(), ProviderMini.class);
			int [] ids = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(componentName);
			// Stays -1 only when the lookup returns no ids; the loop body runs only when the
			// earlier lookup for the same component returned at least one.
			int appWidgetId = -1;
			if(ids != null && ids.length > 0)
			{
				appWidgetId = ids[0];
			}
			// A random request code keeps this PendingIntent from matching an earlier one. Extras
			// are not part of PendingIntent matching, so a matching earlier one would keep its old
			// begin and end times.
			Random generator = new Random();
			PendingIntent newEvent = PendingIntent.getActivity(getApplicationContext(), generator.nextInt(), intent_new, 0);
			remoteViews.setOnClickPendingIntent(R.id.NewEvent_imbtn,newEvent);

			// Opens the settings screen with the configure action and EXTRA_APPWIDGET_ID. The id
			// doubles as the request code, so settings PendingIntents for different ids stay
			// distinct.
			Intent intent_setting = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent_setting.setClass(getApplicationContext(), WidgetSettingMiniActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent_setting.putExtras(bundle);

			PendingIntent setting = PendingIntent.getActivity(getApplicationContext(), appWidgetId, intent_setting, 0);
			remoteViews.setOnClickPendingIntent(R.id.Setting_imbtn,setting);
			// Needs remoteViews and a filled mGreList of at least 28 cells; it adds one click
			// target per cell.
			setClickListenner();

			// First push: dates, highlight, theme and clicks, without events. MyHandler sends a
			// second update with event chips once HandlerData finishes.
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}
		// Stops the service after every widget is drawn. The queued message to mHandler is still
		// delivered, and MyHandler drops it only if its weak reference has been cleared.
		this.stopSelf();

		// Returns Service's default start mode; stopSelf above has already asked for the service
		// to end.
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * Wires each grid cell to open MainActivity with that cell's calendar in the dayGre extra.
	 * Random request codes keep the 28 to 42 PendingIntents apart. They share action and
	 * component, and extras do not count in matching, so with a fixed code every cell would reuse
	 * the first cell's extra.
	 */
	private void setClickListenner() {
		Random r =new Random();
		// 设置每一天的Listenner
		Intent intent1 = new Intent(Intent.ACTION_VIEW);
		intent1.setClass(getApplicationContext(), MainActivity.class);
		// The GregorianCalendar goes in as a Serializable extra, so MainActivity receives that
		// cell's date at the grid's 00:00:00.001 time of day.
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

		// Row five targets exist only for grids longer than 28 cells; reading index 28 without
		// this check would fail on a four-week grid.
		if(mGreList.size()>28) {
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
		// Row six targets, indices 35 to 41, for 42-cell grids only.
		if(mGreList.size()>35) {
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
	 * Finds the first grid cell for temp1's month and counts the cells through the last one.
	 * Leading days are (firstWeekday - weekStart) mod 7, built with a ternary instead of %.
	 * Trailing days are chosen so the grid ends on the last weekday of a row. The argument is
	 * cloned, so nowGre is left unchanged. The method writes mDAYS_OF_SOME_MONTH, mDAY_OF_WEEK,
	 * mDaysOfLastMonth and mDayNumber.
	 */
	private GregorianCalendar getweek(GregorianCalendar temp1) {

		GregorianCalendar temp = (GregorianCalendar) temp1.clone();
		int y = temp.get(GregorianCalendar.YEAR);
		int m = temp.get(GregorianCalendar.MONTH);
		// 该月天数
		mDAYS_OF_SOME_MONTH = CalenDateHelper
				.getDaysOfMonth(temp.isLeapYear(y), m);
		// 月初星期几
		mDAY_OF_WEEK = CalenDateHelper.getWeekdayOfFirstDay(y, m);

		// Calendar.SUNDAY is 1, so this maps a Sunday start to 0 and a Monday start to 1, the
		// scale the weekday helper values are compared on.
		int ZhouJiKaiShi = temp.getFirstDayOfWeek()-1;
		// Example: if day 1's weekday value is 3 and the week starts Monday (1), 3-1 = 2 leading
		// cells. If the value is 0 with a Monday start, the difference is negative and 7-(1-0) = 6
		// cells.
		mDaysOfLastMonth = mDAY_OF_WEEK - ZhouJiKaiShi < 0 ? 7 - (ZhouJiKaiShi - mDAY_OF_WEEK)
				: mDAY_OF_WEEK - ZhouJiKaiShi; // 视周一还是周日起始确定不显示的天数


		// 月底星期几
		mDAY_OF_WEEK = CalenDateHelper.getWeekday(y, m,
				mDAYS_OF_SOME_MONTH); // 该月最后一天星期几
		// Going back from day 1 by the leading count lands on the grid's first cell in the
		// previous month, or stays on day 1 when the count is 0.
		temp.set(GregorianCalendar.DATE, 1);
		temp.add(GregorianCalendar.DATE, -mDaysOfLastMonth);

		// HOUR is set and then HOUR_OF_DAY; the later HOUR_OF_DAY call decides the hour, so the
		// start lies at midnight in the calendar's zone.
		temp.set(GregorianCalendar.HOUR, 0);
		temp.set(GregorianCalendar.HOUR_OF_DAY, 0);
		temp.set(GregorianCalendar.MINUTE, 0);
		temp.set(GregorianCalendar.SECOND, 0);
		// Millisecond 1 rather than 0. Every cell cloned from this start carries 00:00:00.001,
		// which is what MainActivity receives in dayGre and what HandlerData's query window is
		// derived from.
		temp.set(GregorianCalendar.MILLISECOND, 1);

		// last starts as a copy of the grid start and is then moved to the grid end.
		GregorianCalendar last = (GregorianCalendar) temp.clone();
		int day = 0;
		// day counts the trailing span from the month's last day, and day-1 more cells are added.
		// With a Sunday start (0), a last-day weekday of 6 gives day = 1, so nothing is added. A
		// weekday of 0 gives day = 7, adding 6 cells to reach the row's last slot.
		if (mDAY_OF_WEEK - ZhouJiKaiShi < 0) {
			day = ZhouJiKaiShi - mDAY_OF_WEEK;
		} else {
			day = 7 - (mDAY_OF_WEEK - ZhouJiKaiShi);
		}
		// With leading days, last sits in the previous month, so it moves forward one month before
		// the day is set. With none it is already on day 1 of the displayed month. Adding a month
		// to a late day clamps to the next month's length, so it still lands in the displayed
		// month.
		if (mDaysOfLastMonth > 0) {
			last.add(GregorianCalendar.MONTH, 1);
		}
		// The day is set to the month's length, the last day of the displayed month.
		last.set(GregorianCalendar.DATE,
				mDAYS_OF_SOME_MONTH); // 该月倒数第一天
		// Adds day-1 cells past the month's last day; with day = 1 nothing is added.
		last.add(GregorianCalendar.DATE, day - 1);

		last.set(GregorianCalendar.HOUR_OF_DAY, 23);
		last.set(GregorianCalendar.MINUTE, 59);
		last.set(GregorianCalendar.SECOND, 59);
		last.set(GregorianCalendar.MILLISECOND, 999);

		// Counts days from the start to last inclusive, stepping one day at a time and comparing
		// year, month and date; it starts at 1 so both ends count. Example: 3 leading + 30 days +
		// 2 trailing = 35.
		int count = 1;
		GregorianCalendar t = (GregorianCalendar) temp.clone();
		while (t.get(GregorianCalendar.DATE) != last.get(GregorianCalendar.DATE)
				|| t.get(GregorianCalendar.MONTH) != last.get(GregorianCalendar.MONTH)
				|| t.get(GregorianCalendar.YEAR) != last.get(GregorianCalendar.YEAR)) {
			// Bounded by the grid size, at most 42 steps, since last is at most six weeks after
			// the start.
			t.add(GregorianCalendar.DAY_OF_MONTH, 1);
			count++;
		}
		// Published through a field because the return value is the start calendar.
		mDayNumber = count;
		return temp;
	}

	/**
	 * Background loader for the current grid. It queries events, buckets them by day and posts the
	 * map to mHandler with what = 1; MyHandler turns that map into event chips.
	 */
	class HandlerData extends Thread{
		ArrayList<GregorianCalendar> gre;

		public HandlerData(ArrayList<GregorianCalendar> temp){
			// Shallow copy of the list. The calendars are shared with mGreList, so run() clones
			// every calendar before changing it.
			gre = (ArrayList<GregorianCalendar>) temp.clone();
		}
		@Override
		public void run() {
			Looper.prepare();
			// Starts empty so that an empty grid still sends a message, which clears every cell's
			// event area.
			TreeMap<String, ArrayList<DOEvent>> result = new TreeMap<String, ArrayList<DOEvent>>();
			// The guard also keeps get(0) and get(size-1) away from an empty list.
			if (gre!=null&&gre.size()>0) {
				// The query window opens one day before the first cell, so events starting the day
				// before and running into the grid are still fetched.
				GregorianCalendar queryStart = (GregorianCalendar) gre.get(0).clone();
				queryStart.add(GregorianCalendar.DAY_OF_MONTH, -1);
				long startMillis = queryStart.getTimeInMillis();

				// The window closes at 23:59:59.999 of the last cell. HOUR 11 is set first, but
				// HOUR_OF_DAY 23 is set later and wins.
				GregorianCalendar queryEnd = (GregorianCalendar) gre.get(gre.size() - 1).clone();
				queryEnd.set(GregorianCalendar.HOUR,11);
				queryEnd.set(GregorianCalendar.HOUR_OF_DAY, 23);
				queryEnd.set(GregorianCalendar.MINUTE, 59);
				queryEnd.set(GregorianCalendar.SECOND, 59);
				queryEnd.set(GregorianCalendar.MILLISECOND, 999);
				long endMillis = queryEnd.getTimeInMillis();

				// Events between the two instants are loaded on this worker thread, so the
				// database read stays off the main thread.
				ArrayList<DOEvent> events = new EventDataBaseHelper().getAllEventsList(getApplicationContext(), startMillis, endMillis,"");

				// queryStart and queryEnd are passed as the clamping bounds for multi-day events;
				// getData clones them before use.
				TreeMap<String,ArrayList<DOEvent>> data1 = getData(events, queryStart, queryEnd);

				ArrayList<String> g1 = new ArrayList<String>();

				// Keys come out of the TreeMap in ascending yyyy-MM-dd order. That order is
				// chronological because the fields are zero-padded and year-first.
				Iterator iter = data1.entrySet().iterator();

				while (iter.hasNext()) {
					// Only the key of each entry is kept; the lists are fetched again by key in
					// addNonAlldayData.
					Map.Entry<String,ArrayList<DOEvent>> entry = (Map.Entry<String,ArrayList<DOEvent>>) iter.next();
					String key = entry.getKey();
					g1.add(key);
				}
				// Rebuilds the map from the collected day keys, with each list sorted again.
				result = addNonAlldayData(g1,data1);
			}
			// obtainMessage(1, result) puts the map in msg.obj, and sendToTarget queues it on the
			// handler's looper, the main thread.
			mHandler.obtainMessage(1, result).sendToTarget();
		}
	}

	/**
	 * Looks only at the all-day flag: -1 when a is all-day (1) and b is timed (0), 1 the other way
	 * round, 0 for every other pair. Collections.sort is stable, so events the comparator treats as
	 * equal keep their insertion order. getAllDay() must not be null, because intValue() on null
	 * throws NullPointerException.
	 */
	static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>(){
		public int compare(DOEvent a, DOEvent b){
			return a.getAllDay().intValue() == 1 && b.getAllDay().intValue() == 0 ? -1
					: a.getAllDay().intValue() == 0 && b.getAllDay().intValue() == 1 ? 1 : 0;
		}
	};

	/**
	 * Turns the event list into a day-keyed map. All-day events are read in UTC and keyed by UTC
	 * dates; timed events use the home zone from preferences. Each event goes through fenFaData
	 * with s and e as the clamping bounds and may appear under several days. A null or empty list
	 * gives an empty map.
	 */
	private TreeMap<String,ArrayList<DOEvent>> getData(ArrayList<DOEvent> list,GregorianCalendar s,GregorianCalendar e){
		// One formatter serves all events. Its zone is reset per event before use, so the branch
		// that sets it must run before each fenFaData call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		TreeMap<String,ArrayList<DOEvent>> data1 = new TreeMap<String, ArrayList<DOEvent>>();
		// Clones keep the caller's calendars untouched; start is the window opening one day before
		// the first cell.
		GregorianCalendar start = (GregorianCalendar) s.clone();

		GregorianCalendar end = (GregorianCalendar) e.clone();
		if (list!=null&&!list.isEmpty()) {

			ArrayList<DOEvent> events = new ArrayList<DOEvent>();

			for (DOEvent DOEvent1 : list) {

				GregorianCalendar start1 = new GregorianCalendar();
				start1.setTimeInMillis(DOEvent1.getBegin());
				if (DOEvent1.getAllDay().intValue()==1) {
					if (DOEvent1.getBegin() >= s.getTimeInMillis()) {
						events.add(DOEvent1);
					}
				}else{
					events.add(DOEvent1);
				}
			}
			// DST offset in milliseconds of the window start's zone (0 for zones without daylight
			// time), added to the all-day cut-off below.
			long dstSavings = start.getTimeZone().getDSTSavings();
			for (DOEvent d : list) {

				// Fresh calendars for each event, because fenFaData moves gc_Start forward while
				// stepping through days.
				GregorianCalendar gc_Start = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));
				GregorianCalendar gc_end = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));

				// getAllDay() is unboxed here, so a null value would throw NullPointerException,
				// as it would in comparator1.
				if(d.getAllDay()==1){
					// All-day events are read at UTC day boundaries so their date does not shift
					// with the device's offset from UTC.
					gc_Start.setTimeZone(TimeZone.getTimeZone("UTC"));
					gc_end.setTimeZone(TimeZone.getTimeZone("UTC"));

					// The begin instant read in UTC; its UTC date is the event's date.
					gc_Start.setTimeInMillis(d.getBegin());
					// End minus one millisecond: an all-day event ending at the next day's 00:00
					// UTC maps back to its own day, so a one-day event yields one key, not two.
					gc_end.setTimeInMillis(d.getEnd()-1);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					// The event is distributed only if its end plus one millisecond is at or after
					// the window start shifted by MyApplication's RAW value and the DST offset.
					// Events failing this test stay out of the map.
					if(start.getTimeInMillis() +  MyApplication.getInstance().RAW + dstSavings<=d.getEnd()+1){
						fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
					}

				}else{
					// Timed events keep their real begin and end, read in the home zone.
					gc_Start.setTimeInMillis(d.getBegin());
					gc_end.setTimeInMillis(d.getEnd());
					// An end at exactly 00:00:00.000 moves back one day. An event from 22:00 to
					// midnight is then listed only on its start day, not also on the next.
					if (gc_end.get(GregorianCalendar.HOUR)==0&&gc_end.get(GregorianCalendar.HOUR_OF_DAY)==0&&gc_end.get(GregorianCalendar.MINUTE)==0&&gc_end.get(GregorianCalendar.SECOND)==0&&gc_end.get(GregorianCalendar.MILLISECOND)==0) {
						gc_end.add(GregorianCalendar.DAY_OF_MONTH, -1);
					}
					// Timed events are keyed in the home zone, the zone MyHandler uses to format
					// the cell keys.
					sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz","")));

					fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
				}

			}
		}
		return data1;
	}

	/**
	 * Adds one event to data1 under its start day and under each later day up to its end day,
	 * never past the date of e. An event starting before start is clamped to start's date. Every
	 * touched list is re-sorted with comparator1 so all-day events come first. It mutates gc_Start
	 * and may set the event's is_pre flag.
	 */
	private void fenFaData(DOEvent d,TreeMap<String,ArrayList<DOEvent>> data1,GregorianCalendar gc_Start,GregorianCalendar gc_end,GregorianCalendar start,GregorianCalendar end,SimpleDateFormat sdf){
		String key = "";
		// An event that began before the window is keyed at the window's first day.
		if(gc_Start.before(start)){
			// The difference is negative in this branch; when it is below RAW the event is marked
			// with setIs_pre(1). The flag is set on the DOEvent object itself, so it shows in
			// every day list holding that event.
			if(gc_Start.getTimeInMillis()-start.getTimeInMillis()<MyApplication.getInstance().RAW){
				d.setIs_pre(1);
			}
			// Copying YEAR, MONTH and DATE separately keeps the hour and minute of the original
			// start.
			gc_Start.set(GregorianCalendar.YEAR, start.get(GregorianCalendar.YEAR));
			gc_Start.set(GregorianCalendar.MONTH, start.get(GregorianCalendar.MONTH));
			gc_Start.set(GregorianCalendar.DATE, start.get(GregorianCalendar.DATE));
			key = sdf.format(gc_Start.getTime());
		}else{
			key = sdf.format(gc_Start.getTime());
		}
		ArrayList<String> Temp = new ArrayList<String>();
		// If the event ends before the possibly clamped start, only the start key is used.
		if(!gc_end.before(gc_Start)){
			// Walks forward one day at a time until gc_Start reaches the event's end date,
			// recording each new day. Example: 10:00 on the 3rd to 09:00 on the 5th gives the key
			// for the 3rd and Temp holding the 4th and 5th.
			while (gc_end.get(GregorianCalendar.YEAR)!=gc_Start.get(GregorianCalendar.YEAR)||gc_end.get(GregorianCalendar.MONTH)!=gc_Start.get(GregorianCalendar.MONTH)||gc_end.get(GregorianCalendar.DATE)!=gc_Start.get(GregorianCalendar.DATE)) {
				// Stops when the walk reaches the window's end date, so a long event creates no
				// keys beyond the grid.
				if(end.get(GregorianCalendar.YEAR)!=gc_Start.get(GregorianCalendar.YEAR)||end.get(GregorianCalendar.MONTH)!=gc_Start.get(GregorianCalendar.MONTH)||end.get(GregorianCalendar.DATE)!=gc_Start.get(GregorianCalendar.DATE)){
					gc_Start.add(GregorianCalendar.DATE, 1);
					Temp.add(sdf.format(gc_Start.getTime()));
				}else{
					break;
				}
			}
		}
		ArrayList<DOEvent> every;
		// Get-or-create the day list; the same DOEvent instance is appended to every day it spans.
		if(!data1.containsKey(key)){
			every = new ArrayList<DOEvent>();
		}else{
			every = data1.get(key);
		}
		every.add(d);
		// Sorted after each insertion, so every day list is already ordered before
		// addNonAlldayData sorts it again.
		Collections.sort(every,comparator1);
		data1.put(key, every);

		// Each extra day gets the same get-or-create, append and sort steps as the start key.
		if(!Temp.isEmpty()) {
			for (String str : Temp){
				ArrayList<DOEvent> every1;
				if(!data1.containsKey(str)){
					every1 = new ArrayList<>();
				}else{
					every1 = data1.get(str);
				}
				every1.add(d);
				Collections.sort(every1,comparator1);
				data1.put(str, every1);
			}
		}
	}
	/**
	 * Builds a new map with the given keys, taking each list from data1 and sorting it in place
	 * with comparator1. The lists are the same objects as in data1. group comes from data1's own
	 * keys, so get finds every key. A key missing from data1 would pass null to Collections.sort,
	 * which throws.
	 */
	private TreeMap<String,ArrayList<DOEvent>>addNonAlldayData(ArrayList<String> group,TreeMap<String,ArrayList<DOEvent>> data1){
		TreeMap<String,ArrayList<DOEvent>> result = new TreeMap<String,ArrayList<DOEvent>>();
		for(String str : group) {
			ArrayList<DOEvent> every;
			every = data1.get(str);
			ArrayList<DOEvent> dd = every;
			Collections.sort(dd,comparator1);
			result.put(str,dd);
		}
		return result;
	}
	/**
	 * 设置该view的样式
	 */
	private void setTheme() {
		// Applies theme colours and header sizes from preferences; sp must already be assigned.
		// Themes 0 and 2 use dark icons and black text on light or translucent light backgrounds;
		// 1 and 3 use light icons and white text on dark ones. Any other stored value leaves the
		// layout's own colours.
		String theme = sp.getString("preferences_widget_theme_mini","");
		if (theme.equals("0")){
			remoteViews.setInt( R.id.WidgetBGLayout,  "setBackgroundResource",R.drawable.widget_light);
			remoteViews.setInt( R.id.PreDay_imbtn,  "setBackgroundResource",R.drawable.widget_left_dark_bg);
			remoteViews.setInt( R.id.NextDay_imbtn,  "setBackgroundResource",R.drawable.widget_right_dark_bg);
			remoteViews.setInt( R.id.NewEvent_imbtn,  "setBackgroundResource",R.drawable.widget_add_dark_bg);
			remoteViews.setInt( R.id.Setting_imbtn,  "setBackgroundResource",R.drawable.widget_setting_dark_bg);
			remoteViews.setInt( R.id.WidgetSplit_imbtn,  "setBackgroundResource",R.mipmap.widget_split_light);


			remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.BLACK);
			remoteViews.setTextColor(R.id.WidgetDate, Color.BLACK);

			remoteViews.setTextColor(R.id.column0, Color.BLACK);
			remoteViews.setTextColor(R.id.column1, Color.BLACK);
			remoteViews.setTextColor(R.id.column2, Color.BLACK);
			remoteViews.setTextColor(R.id.column3, Color.BLACK);
			remoteViews.setTextColor(R.id.column4, Color.BLACK);
			remoteViews.setTextColor(R.id.column5, Color.BLACK);
			remoteViews.setTextColor(R.id.column6, Color.BLACK);
			// All 42 date cells are recoloured, including rows five and six while hidden, so the
			// colour is right whichever rows become visible.
			remoteViews.setTextColor(R.id.MiniDate11, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate12, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate13, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate14, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate15, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate16, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate17, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate21, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate22, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate23, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate24, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate25, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate26, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate27, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate31, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate32, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate33, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate34, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate35, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate36, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate37, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate41, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate42, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate43, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate44, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate45, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate46, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate47, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate51, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate52, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate53, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate54, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate55, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate56, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate57, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate61, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate62, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate63, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate64, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate65, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate66, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate67, Color.BLACK);

		}else if (theme.equals("1")){
			remoteViews.setInt( R.id.WidgetBGLayout,  "setBackgroundResource",R.drawable.widget_dark);
			remoteViews.setInt( R.id.PreDay_imbtn,  "setBackgroundResource",R.drawable.widget_left_light_bg);
			remoteViews.setInt( R.id.NextDay_imbtn,  "setBackgroundResource",R.drawable.widget_right_light_bg);
			remoteViews.setInt( R.id.NewEvent_imbtn,  "setBackgroundResource",R.drawable.widget_add_light_bg);
			remoteViews.setInt( R.id.Setting_imbtn,  "setBackgroundResource",R.drawable.widget_setting_light_bg);
			remoteViews.setInt( R.id.WidgetSplit_imbtn,  "setBackgroundResource",R.mipmap.widget_split_dark);


			remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.WHITE);
			remoteViews.setTextColor(R.id.WidgetDate, Color.WHITE);
			remoteViews.setTextColor(R.id.column0, Color.WHITE);
			remoteViews.setTextColor(R.id.column1, Color.WHITE);
			remoteViews.setTextColor(R.id.column2, Color.WHITE);
			remoteViews.setTextColor(R.id.column3, Color.WHITE);
			remoteViews.setTextColor(R.id.column4, Color.WHITE);
			remoteViews.setTextColor(R.id.column5, Color.WHITE);
			remoteViews.setTextColor(R.id.column6, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate11, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate12, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate13, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate14, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate15, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate16, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate17, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate21, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate22, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate23, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate24, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate25, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate26, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate27, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate31, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate32, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate33, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate34, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate35, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate36, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate37, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate41, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate42, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate43, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate44, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate45, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate46, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate47, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate51, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate52, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate53, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate54, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate55, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate56, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate57, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate61, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate62, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate63, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate64, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate65, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate66, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate67, Color.WHITE);

		}
		else if (theme.equals("2")){
			remoteViews.setInt( R.id.WidgetBGLayout,  "setBackgroundResource",R.drawable.widget_alpha_light);
			remoteViews.setInt( R.id.PreDay_imbtn,  "setBackgroundResource",R.drawable.widget_left_dark_bg);
			remoteViews.setInt( R.id.NextDay_imbtn,  "setBackgroundResource",R.drawable.widget_right_dark_bg);
			remoteViews.setInt( R.id.NewEvent_imbtn,  "setBackgroundResource",R.drawable.widget_add_dark_bg);
			remoteViews.setInt( R.id.Setting_imbtn,  "setBackgroundResource",R.drawable.widget_setting_dark_bg);
			remoteViews.setInt( R.id.WidgetSplit_imbtn,  "setBackgroundResource",R.mipmap.widget_split_light);


			remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.BLACK);
			remoteViews.setTextColor(R.id.WidgetDate, Color.BLACK);

			remoteViews.setTextColor(R.id.column0, Color.BLACK);
			remoteViews.setTextColor(R.id.column1, Color.BLACK);
			remoteViews.setTextColor(R.id.column2, Color.BLACK);
			remoteViews.setTextColor(R.id.column3, Color.BLACK);
			remoteViews.setTextColor(R.id.column4, Color.BLACK);
			remoteViews.setTextColor(R.id.column5, Color.BLACK);
			remoteViews.setTextColor(R.id.column6, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate11, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate12, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate13, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate14, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate15, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate16, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate17, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate21, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate22, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate23, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate24, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate25, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate26, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate27, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate31, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate32, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate33, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate34, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate35, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate36, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate37, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate41, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate42, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate43, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate44, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate45, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate46, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate47, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate51, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate52, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate53, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate54, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate55, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate56, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate57, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate61, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate62, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate63, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate64, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate65, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate66, Color.BLACK);
			remoteViews.setTextColor(R.id.MiniDate67, Color.BLACK);
		}else if (theme.equals("3")){
			remoteViews.setInt( R.id.WidgetBGLayout,  "setBackgroundResource",R.drawable.widget_alpha_dark);
			remoteViews.setInt( R.id.PreDay_imbtn,  "setBackgroundResource",R.drawable.widget_left_light_bg);
			remoteViews.setInt( R.id.NextDay_imbtn,  "setBackgroundResource",R.drawable.widget_right_light_bg);
			remoteViews.setInt( R.id.NewEvent_imbtn,  "setBackgroundResource",R.drawable.widget_add_light_bg);
			remoteViews.setInt( R.id.Setting_imbtn,  "setBackgroundResource",R.drawable.widget_setting_light_bg);
			remoteViews.setInt( R.id.WidgetSplit_imbtn,  "setBackgroundResource",R.mipmap.widget_split_dark);


			remoteViews.setTextColor(R.id.WidgetDayOfWeek, Color.WHITE);
			remoteViews.setTextColor(R.id.WidgetDate, Color.WHITE);
			remoteViews.setTextColor(R.id.column0, Color.WHITE);
			remoteViews.setTextColor(R.id.column1, Color.WHITE);
			remoteViews.setTextColor(R.id.column2, Color.WHITE);
			remoteViews.setTextColor(R.id.column3, Color.WHITE);
			remoteViews.setTextColor(R.id.column4, Color.WHITE);
			remoteViews.setTextColor(R.id.column5, Color.WHITE);
			remoteViews.setTextColor(R.id.column6, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate11, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate12, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate13, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate14, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate15, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate16, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate17, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate21, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate22, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate23, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate24, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate25, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate26, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate27, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate31, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate32, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate33, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate34, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate35, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate36, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate37, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate41, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate42, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate43, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate44, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate45, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate46, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate47, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate51, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate52, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate53, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate54, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate55, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate56, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate57, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate61, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate62, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate63, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate64, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate65, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate66, Color.WHITE);
			remoteViews.setTextColor(R.id.MiniDate67, Color.WHITE);
		}


		// Font presets change only the header sizes: year 10, 11 or 13 and month 13, 16 or 19 for
		// presets 0, 1 and 2. Chip title sizes come from setDataTheme and the chip count from
		// MyHandler.
		String font = sp.getString("preferences_widget_font_mini","");
		if (font.equals("0")){

			remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 10.0f);
			remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 13.0f);
		}else if (font.equals("1")){

			remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 11.0f);
			remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 16.0f);
		}else if (font.equals("2")){

			remoteViews.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 13.0f);
			remoteViews.setFloat(R.id.WidgetDate, "setTextSize", 19.0f);
		}
	}

	/**
	 * Styles one event chip's title with the same presets as setTheme. Themes 0 and 2 give black
	 * and themes 1 and 3 give white; fonts 0, 1 and 2 give sizes 8, 11 and 14. Other values leave
	 * the chip layout's defaults.
	 */
	private void setDataTheme(RemoteViews views) {
		// Loads the same preference file if sp was never assigned on this instance, so the method
		// also works when called before onStartCommand has set it.
		if (sp==null) {
			String name = getPackageName();
			sp = getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
		}
		String theme = sp.getString("preferences_widget_theme_mini","");
		if (theme.equals("0")){
			views.setTextColor(R.id.WeekAgendaEventTitle, Color.BLACK);
		}else if (theme.equals("1")){
			views.setTextColor(R.id.WeekAgendaEventTitle, Color.WHITE);
		}
		else if (theme.equals("2")){
			views.setTextColor(R.id.WeekAgendaEventTitle, Color.BLACK);
		}else if (theme.equals("3")){
			views.setTextColor(R.id.WeekAgendaEventTitle, Color.WHITE);
		}

		String font = sp.getString("preferences_widget_font_mini","");
		if (font.equals("0")){

			views.setFloat(R.id.WeekAgendaEventTitle, "setTextSize", 8.0f);
		}else if (font.equals("1")){

			views.setFloat(R.id.WeekAgendaEventTitle, "setTextSize", 11.0f);
		}else if (font.equals("2")){

			views.setFloat(R.id.WeekAgendaEventTitle, "setTextSize", 14.0f);
		}
	}
	/**
	 * Main-thread receiver for HandlerData's result. It holds the service weakly and ignores the
	 * message once that reference is cleared. Otherwise it clears all 42 event containers, adds
	 * chips for each cell and pushes the views to every ProviderMini widget.
	 */
	class MyHandler extends Handler {

		WeakReference<ServiceMini> outerClass;

		MyHandler(ServiceMini service) {
			outerClass = new WeakReference<ServiceMini>(service);
		}
		@Override
		public void handleMessage(Message msg) {
			// get() returns null once the service object is collected. The update is then dropped
			// and the widget keeps the first, event-less push.
			final ServiceMini theClass = outerClass.get();
			if (theClass != null) {
				// Only what = 1 is handled; any other message is ignored.
				switch (msg.what) {


					case 1:
						// Unchecked cast; HandlerData always sends a TreeMap keyed by yyyy-MM-dd
						// strings with what = 1.
						theClass.mAllDataMap = (TreeMap<String, ArrayList<DOEvent>>) msg.obj;
						// Every container is emptied before chips are added, so chips do not pile
						// up on the same RemoteViews and cells without events end up blank.
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout11);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout12);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout13);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout14);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout15);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout16);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout17);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout21);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout22);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout23);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout24);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout25);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout26);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout27);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout31);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout32);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout33);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout34);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout35);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout36);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout37);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout41);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout42);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout43);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout44);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout45);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout46);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout47);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout51);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout52);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout53);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout54);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout55);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout56);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout57);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout61);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout62);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout63);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout64);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout65);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout66);
						theClass.remoteViews.removeAllViews(R.id.widget_mini_datalayout67);

						// With a null or empty map, the cleared containers are pushed as they are.
						if (theClass.mAllDataMap!=null&&!theClass.mAllDataMap.isEmpty()) {
							// Loads preferences with the same file name and mode as onStartCommand
							// when sp is still unset.
							if (theClass.sp==null) {
								String name = theClass.getApplicationContext().getPackageName();
								theClass.sp = theClass.getApplicationContext().getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
							}
							String font = theClass.sp.getString("preferences_widget_font_mini","");
							// Chip limit per cell: 5 for font 0, and 4 for font 1 and every other
							// value, so the smallest text gets one more row.
							int maxcount = 4;
							if (font.equals("0")){
								maxcount = 5;
							}else if (font.equals("1")){
								maxcount = 4;
							}
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// Cell keys are formatted in the home zone, the zone of the grid
							// calendars, so each cell's string matches the calendar day shown in
							// it.
							sdf.setTimeZone(TimeZone.getTimeZone(theClass.sp.getString("preferences_home_tz","")));

							// Iterates mGreList of the enclosing service instance rather than
							// theClass; the cells are those from the latest onStartCommand pass.
							for(int i=0;i<mGreList.size();i++) {

								String key = sdf.format(mGreList.get(i).getTime());

								ArrayList<DOEvent> every = new ArrayList<DOEvent>();
								// A missing or empty list leaves every as the new empty list.
								if((theClass.mAllDataMap.get(key) != null) && (!theClass.mAllDataMap.get(key).isEmpty())){
									every = theClass.mAllDataMap.get(key);
								}
								// every cannot be null here because it starts as a new list; the
								// empty check is what skips cells without events.
								if (every == null || every.isEmpty()) {

									continue;
								}
								// Example: 7 events with font 0 show the first 5 of the sorted
								// list, all-day events first.
								int min = Math.min(maxcount, every.size());
								for (int j=0;j<min;j++){
									DOEvent d = every.get(j);
									String title;
									// Missing or empty titles fall back to the no_title_label
									// string.
									if (d.getTitle()==null|| d.getTitle().equals("")) {
										title = theClass.getString(R.string.no_title_label);
									}else{
										title = d.getTitle();
									}
									// A new nested RemoteViews for each chip; addView below embeds
									// it in the cell's container.
									RemoteViews textView = new RemoteViews(theClass.getApplicationContext().getPackageName(),R.layout.widget_mini_event_item);

									// Theme colour and title size are applied to each chip from
									// the current preferences.
									theClass.setDataTheme(textView);
									// An event colour of 0 counts as unset, so the calendar's
									// colour is used instead; both helpers map the stored value to
									// a display colour.
									int color = d.getEventColor();
									if (color!=0) {
										color = EditEventHelper.getEventColor2Show(theClass.getApplicationContext(),color,0);

									}else{

										color = EditEventHelper.getCalenColor2Show(theClass.getApplicationContext(),
												d.getCalendar_color(),0);
									}
									// The invited-but-unanswered attendee status gets the
									// not-responded chip background; every other status gets the
									// responded one.
									int selfAttendeeStatus = d.selfAttendeeStatus;
									if(selfAttendeeStatus == Attendees.ATTENDEE_STATUS_INVITED){
										textView.setInt(R.id.agenda_item_color,"setImageResource",R.drawable.widget_chip_not_responded_bg);
									}else {
										textView.setInt(R.id.agenda_item_color,"setImageResource",R.drawable.widget_chip_responded_bg);
									}
									// The colour is applied as a colour filter on the chip image,
									// tinting whichever drawable was chosen.
									textView.setInt(R.id.agenda_item_color, "setColorFilter", color);
									textView.setTextViewText(R.id.WeekAgendaEventTitle, title);
									// Maps the cell index to its container with the same
									// row*10+col scheme as the date views; an index above 41
									// matches no case and is not drawn.
									switch (i){
										case 0:
											// addView appends, so chips appear in list order with
											// all-day events first.
											theClass.remoteViews.addView(R.id.widget_mini_datalayout11,textView);
											break;
										case 1:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout12,textView);
											break;
										case 2:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout13,textView);
											break;
										case 3:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout14,textView);
											break;
										case 4:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout15,textView);
											break;
										case 5:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout16,textView);
											break;
										case 6:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout17,textView);
											break;
										case 7:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout21,textView);
											break;
										case 8:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout22,textView);
											break;
										case 9:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout23,textView);
											break;
										case 10:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout24,textView);
											break;
										case 11:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout25,textView);
											break;
										case 12:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout26,textView);
											break;
										case 13:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout27,textView);
											break;
										case 14:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout31,textView);
											break;
										case 15:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout32,textView);
											break;
										case 16:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout33,textView);
											break;
										case 17:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout34,textView);
											break;
										case 18:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout35,textView);
											break;
										case 19:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout36,textView);
											break;
										case 20:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout37,textView);
											break;
										case 21:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout41,textView);
											break;
										case 22:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout42,textView);
											break;
										case 23:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout43,textView);
											break;
										case 24:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout44,textView);
											break;
										case 25:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout45,textView);
											break;
										case 26:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout46,textView);
											break;
										case 27:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout47,textView);
											break;
										case 28:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout51,textView);
											break;
										case 29:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout52,textView);
											break;
										case 30:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout53,textView);
											break;
										case 31:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout54,textView);
											break;
										case 32:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout55,textView);
											break;
										case 33:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout56,textView);
											break;
										case 34:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout57,textView);
											break;
										case 35:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout61,textView);
											break;
										case 36:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout62,textView);
											break;
										case 37:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout63,textView);
											break;
										case 38:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout64,textView);
											break;
										case 39:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout65,textView);
											break;
										case 40:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout66,textView);
											break;
										case 41:
											theClass.remoteViews.addView(R.id.widget_mini_datalayout67,textView);
											break;
									}
								}


							}
						}
						// Pushes to all ProviderMini instances at once through the component name,
						// unlike the first pass, which updated each widget id separately.
						ComponentName componentName = new ComponentName(theClass.getApplication(), ProviderMini.class);
						AppWidgetManager.getInstance(theClass.getApplication()).updateAppWidget(componentName, theClass.remoteViews);
						break;

				}
			}
		}
	}
}
