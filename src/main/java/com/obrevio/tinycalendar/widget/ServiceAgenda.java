/*
 * Builds the rows of a scrollable agenda home-screen widget: a date header for each day that has
 * events, followed by one row per event on that day. ServiceAgenda hands the widget host a
 * CalendarFactory. Its getData queries events for a window starting at today's midnight in the
 * home time zone, spreads each event onto every date it covers through getMapData and fenFaData,
 * then flattens the days into one list with getFeFaData. The host reads that list through
 * getCount, getItemId and getViewAt, which style rows from the shared preferences held in the
 * static sp. The same factory class also acts as a broadcast receiver that reloads the data and
 * asks the widget to refresh.
 */
package com.obrevio.tinycalendar.widget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.provider.CalendarContract.Attendees;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrevio.tinycalendar.DataObject.DOAttendee;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.DataObject.DoWidgetAgenda;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.AttendeeHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.EventDataBaseHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.ReminderHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Exists to give the widget host a new CalendarFactory per request, built with the application
 * context rather than the service's own.
 */
public class ServiceAgenda extends RemoteViewsService {
    /**
     * Preferences shared by every factory and by the static setTheme. Each method that reads them
     * opens them lazily when still null, so whichever method runs first creates the instance and
     * every later call reuses it.
     */
    public static SharedPreferences sp = null;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CalendarFactory(getApplicationContext(), intent);
    }

    /**
     * Holds three views of the same data, rebuilt together in getData: the date keys of the
     * window, the events grouped by date key, and the flat row list. getCount, getItemId and
     * getViewAt index into that list, so any change to how it is built changes what each position
     * shows.
     */
    @SuppressLint("ResourceAsColor") public static class CalendarFactory extends BroadcastReceiver implements RemoteViewsService.RemoteViewsFactory {
        /**
         * One "yyyy-MM-dd" key per day of the window, in date order, including days without
         * events.
         */
        private ArrayList<String> mGroupList = new ArrayList<String>();
        /**
         * Date key to the events touching that day. getMapData replaces it with a TreeMap, and
         * only days with at least one event get a key.
         */
        private Map<String, ArrayList<DOEvent>> mRealData = new HashMap<String, ArrayList<DOEvent>>();
        /**
         * Flat rows for the widget list: a row without an event is a day header, and a row with
         * one is an event belonging to the header above it.
         */
        private ArrayList<DoWidgetAgenda> mAgendaData = new ArrayList<DoWidgetAgenda>();

        private Context mContext;
        private Resources mResources;
        private int mAppWidgetId;
        /**
         * Home time zone ID, read from preferences on each getData and used for the window, the
         * date keys and the "Today" check.
         */
        private String timeZone;
        /**
         * Julian day of the window's first day, taken when the data is loaded; getFeFaData
         * compares against it to label the next day as tomorrow.
         */
        private int mTodayJulianDay;

        // All-day events before timed ones, multi-day events before single-day ones, then by start time
        static Comparator<DOEvent> comparator1 = new Comparator<DOEvent>() {

            // A day offset above 1 from MonthHelper counts as multi-day. The tiers are checked in
            // turn, so a later tier decides only when the earlier ones tie. For two timed
            // single-day events beginning at 09:00 and 10:00 the result is -1, while an all-day
            // event still sorts before a timed one whatever their begin times.
            public int compare(DOEvent lhs, DOEvent rhs) {
                // Returns 0 only when both events match on all-day, multi-day and begin time.
                int flag = -1;
                if ((lhs.getAllDay() == 1) != (rhs.getAllDay() == 1)) {
                    flag = lhs.getAllDay() == 1 ? -1 : 1;
                } else {
                    int lhsDay = MonthHelper.getDayOffest(lhs.getBegin(), lhs.getEnd());
                    int rhsDay = MonthHelper.getDayOffest(rhs.getBegin(), rhs.getEnd());
                    if ((lhsDay > 1) != (rhsDay > 1)) {
                        flag = lhsDay > 1 ? -1 : 1;
                    } else {
                        if (lhs.getBegin() < rhs.getBegin()) {
                            flag = -1;
                        } else if (lhs.getBegin() > rhs.getBegin()) {
                            flag = 1;
                        } else {
                            flag = 0;
                        }
                    }
                }
                return flag;
            }
        };

        /**
         * The no-argument form leaves the context, resources and widget id unset; onReceive fills
         * in only the context before calling getData.
         */
        public CalendarFactory() {

        }

        /**
         * Caches the resources for colour lookups. When the intent carries no widget id,
         * mAppWidgetId becomes INVALID_APPWIDGET_ID.
         */
        public CalendarFactory(Context context, Intent intent) {
            mContext = context;
            mResources = context.getResources();
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

        }

        /**
         * Both first creation and every data-changed notification rebuild all rows from scratch
         * through getData; there is no incremental update path.
         */
        public void onCreate() {

            getData(mContext);
        }

        /**
         * The reload reads the current preferences and the current clock, so a changed window
         * length, time zone or day boundary takes effect here.
         */
        public void onDataSetChanged() {
            getData(mContext);
        }


        /**
         * Clears all three collections first, so the rows reflect only this load. The order
         * matters: mRealData must be built before getFeFaData reads it, and mTodayJulianDay must
         * be set before getFeFaData labels tomorrow.
         */
        public void getData(Context context) {

            mGroupList.clear();
            mRealData.clear();
            mAgendaData.clear();
            if (sp == null) {
                String packname = context.getPackageName();
                sp = context.getSharedPreferences(packname + "_preferences", Context.MODE_MULTI_PROCESS);
            }
            timeZone = sp.getString("preferences_home_tz", "");
            // Window length in days, stored as a string; Integer.parseInt throws
            // NumberFormatException if the value is not numeric. With 7, the window covers today
            // and the six days after it. With 0, the end falls before the start, no date keys are
            // made, and the widget shows its empty state.
            int daynum = Integer.parseInt(sp.getString("pref_show_event_for", "7"));
            GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
            start.setTimeInMillis(System.currentTimeMillis());
            // HOUR_OF_DAY is set after HOUR, so it is the field that counts, and the calendar
            // resolves to midnight in the home zone whether the current time is AM or PM.
            start.set(Calendar.HOUR, 0);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            GregorianCalendar end = (GregorianCalendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, daynum-1);
            // The same rule applies here: HOUR_OF_DAY 23 is set after HOUR 11 and wins. The end is
            // the last millisecond of day daynum - 1; for 7 that is 23:59:59.999 six days after
            // today.
            end.set(Calendar.HOUR, 11);
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            end.set(Calendar.MILLISECOND, 999);
            EventDataBaseHelper helper = new EventDataBaseHelper();
            // Fetches the events for the window bounded by these two instants; getMapData then
            // assigns each event to the date keys it covers.
            ArrayList<DOEvent> sourceList = helper.getAllEventsList(context, start.getTimeInMillis(), end.getTimeInMillis(), "");
            mRealData = getMapData(sourceList, start, end);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            // Builds one key per day by stepping a copy of start forward one day at a time and
            // formatting it in the home zone, so the keys use the same form getMapData produces.
            GregorianCalendar g = (GregorianCalendar) start.clone();
            for (int i = 0; i < daynum; i++) {
                GregorianCalendar gg = (GregorianCalendar) g.clone();
                mGroupList.add(sdf.format(gg.getTime()));
                g.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Julian day of the window's first day, using the home zone's offset at that instant,
            // so days are counted on the home zone's calendar rather than on UTC's.
            Time time = new Time(timeZone);
            time.set(start.getTimeInMillis());
            mTodayJulianDay = Time.getJulianDay(start.getTimeInMillis(), time.gmtoff);

            // Day order and membership come from mGroupList, not from the map, so only keys listed
            // there are read.
            mAgendaData = getFeFaData(mGroupList, mRealData, sdf);

        }

        /**
         * Walks the window's days in order. For each day with events it sorts them, emits one
         * header row, then emits one row per event, and both kinds carry the same week and date
         * labels. Days without events produce no rows, so a window with no events yields an empty
         * list. Sorting happens in place, which also reorders the lists stored in mapData.
         */
        private ArrayList<DoWidgetAgenda> getFeFaData(ArrayList<String> group, Map<String, ArrayList<DOEvent>> mapData, SimpleDateFormat sdf) {
            ArrayList<DoWidgetAgenda> mData = new ArrayList<DoWidgetAgenda>();


            for (int j = 0; j < group.size(); j++) {
                String key = group.get(j);
                ArrayList<DOEvent> list = mapData.get(key);
                if (list == null || list.size() <= 0) {
                    continue;
                }
                // System.setProperty is process-wide, so this affects every later sort in the
                // process, not just this one. Equal events keep their input order.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(list, comparator1);
                // Parses a "yyyy-MM-dd" key by fixed positions. Calendar months count from 0, so a
                // month field of "03" becomes 2. The result is midnight in the home zone.
                GregorianCalendar tempTimer = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
                tempTimer.clear();
                tempTimer.set(Integer.parseInt(key.substring(0, 4)), Integer.parseInt(key.substring(5, 7)) - 1, Integer.parseInt(key.substring(8, 10)));
                // Julian day of the parsed date, compared with today's to find tomorrow. For a key
                // one day after the window's first date, julianDay equals mTodayJulianDay + 1 and
                // the date text becomes the tomorrow string. Every other day, today included,
                // keeps the formatted date, which getViewAt may later replace with "Today".
                int julianDay = getJulianDay(tempTimer, timeZone);
                String weekText = null;
                String dateText = null;
                if (julianDay == mTodayJulianDay + 1) {
                    weekText = WeekHelper.getWeek2Show_all(mContext, tempTimer.get(Calendar.DAY_OF_WEEK));
                    dateText = mContext.getString(R.string.tomorrow_label);
                } else {
                    weekText = WeekHelper.getWeek2Show_all(mContext, tempTimer.get(Calendar.DAY_OF_WEEK));
                    dateText = sdf.format(tempTimer.getTime());
                }

                // The header row has no event set, which is how getViewAt and getItemId tell
                // headers from events.
                DoWidgetAgenda mTemp = new DoWidgetAgenda();
                mTemp.setWeekLabel(weekText);
                mTemp.setTimeLabel(dateText);
                mData.add(mTemp);
                // Each event row repeats the header's labels, so the same event filed on two dates
                // gets two different ids in getItemId.
                for (int i = 0; i < list.size(); i++) {
                    DoWidgetAgenda doWidgetAgenda = new DoWidgetAgenda();
                    doWidgetAgenda.setWeekLabel(weekText);
                    doWidgetAgenda.setTimeLabel(dateText);
                    doWidgetAgenda.setDoEvent(list.get(i));
                    mData.add(doWidgetAgenda);
                }


            }
            return mData;
        }

        /**
         * Moves a copy of gc to the given zone, sets it to midnight, and passes that zone's offset
         * at that instant to Time.getJulianDay. Working on a clone keeps the caller's calendar
         * unchanged.
         */
        private int getJulianDay(GregorianCalendar gc, String timeZone) {
            GregorianCalendar gcTemp = (GregorianCalendar) gc.clone();
            gcTemp.setTimeZone(TimeZone.getTimeZone(timeZone));
            gcTemp.set(GregorianCalendar.HOUR, 0);
            gcTemp.set(GregorianCalendar.HOUR_OF_DAY, 0);
            gcTemp.set(GregorianCalendar.MINUTE, 0);
            gcTemp.set(GregorianCalendar.SECOND, 0);
            gcTemp.set(GregorianCalendar.MILLISECOND, 0);
            Time t = new Time(timeZone);
            t.set(gcTemp.getTimeInMillis());
            return Time.getJulianDay(gcTemp.getTimeInMillis(), t.gmtoff);
        }

        /**
         * An event covering several days appears under every covered date within the window. The
         * TreeMap keeps the "yyyy-MM-dd" keys in date order, because such strings sort the same
         * way as the dates they name. All-day events are bucketed by their UTC date and timed ones
         * by their home-zone date.
         */
        private TreeMap<String, ArrayList<DOEvent>> getMapData(ArrayList<DOEvent> source, GregorianCalendar s, GregorianCalendar e) {

            // One formatter is reused for all events, and its zone is reset before every fenFaData
            // call; a call without that reset would format in the previous event's zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            TreeMap<String, ArrayList<DOEvent>> data1 = new TreeMap<String, ArrayList<DOEvent>>();

            GregorianCalendar start = (GregorianCalendar) s.clone();
            GregorianCalendar end = (GregorianCalendar) e.clone();

            // Raw offset without daylight saving; only its sign is used, to choose the filter
            // below.
            long rawOffset = start.getTimeZone().getRawOffset();

            // East of UTC, single-day all-day events that begin before the range start are dropped
            ArrayList<DOEvent> list = new ArrayList<>();
            if (rawOffset > 0) {
                for (DOEvent dd : source) {
                    int dayOffest = MonthHelper.getDayOffest(dd.getBegin(), dd.getEnd());
                    if (dd.getAllDay() == 1 && dayOffest == 1) {
                        if (dd.getBegin() >= s.getTimeInMillis()){
                            list.add(dd);
                        }
                    } else {
                        list.add(dd);
                    }
                }

            } else {
                // Shallow copy: the list is new but the DOEvent objects are shared, so setIs_pre
                // in fenFaData also changes the caller's events.
                list = (ArrayList<DOEvent>) source.clone();
            }

            if (list != null && !list.isEmpty()) {
                for (DOEvent d : list) {

                    // Fresh calendars are needed for each event because fenFaData moves gc_Start
                    // forward while it walks the days.
                    GregorianCalendar gc_Start = new GregorianCalendar();
                    GregorianCalendar gc_end = new GregorianCalendar();

                    if (d.getAllDay() == 1) {
                        gc_Start.setTimeZone(TimeZone.getTimeZone("UTC"));
                        gc_end.setTimeZone(TimeZone.getTimeZone("UTC"));
                        gc_Start.setTimeInMillis(d.getBegin());
                        // With an all-day end at 00:00 UTC of the following day, end - 1 lands on
                        // 23:59:59.999 of the event's own day, so a one-day event gets one key
                        // rather than two.
                        gc_end.setTimeInMillis(d.getEnd() - 1);
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Skips all-day events that end before the range's first date. start is
                        // midnight in the home zone, and adding the zone's offset turns it into the
                        // UTC midnight of the same calendar date, which is how all-day bounds are
                        // stored. At UTC+8, local midnight is 16:00 UTC of the previous day, and
                        // adding 8 hours gives 00:00 UTC of the local date.
                        if (start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis()) >= d.getEnd()) {
                            continue;
                        }


                        fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
                    } else {

                        // Timed events use the home zone read directly from preferences, the same
                        // value getData stored in timeZone.
                        gc_Start.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        gc_end.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        gc_Start.setTimeInMillis(d.getBegin());
                        gc_end.setTimeInMillis(d.getEnd());
                        // Example: an event from 22:00 on day D to 00:00 on D+1 has its end moved
                        // to 00:00 on D, the same date as its begin, so fenFaData files it under D
                        // alone. A zero-length event at midnight ends up with its end before its
                        // begin, which fenFaData files under one day.
                        if (gc_end.get(GregorianCalendar.HOUR) == 0 && gc_end.get(GregorianCalendar.HOUR_OF_DAY) == 0 && gc_end.get(GregorianCalendar.MINUTE) == 0 && gc_end.get(GregorianCalendar.SECOND) == 0 && gc_end.get(GregorianCalendar.MILLISECOND) == 0) {
                            // an event ending exactly at midnight belongs to the previous day
                            gc_end.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        sdf.setTimeZone(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                        fenFaData(d, data1, gc_Start, gc_end, start, end, sdf);
                    }
                }
            }

            return data1;
        }

        /**
         * Files d under the date of gc_Start, clamped to the window's first date, and under each
         * following date up to the earlier of gc_end's date and the window's last date. Date
         * comparisons read each calendar's fields in its own zone while keys come from sdf, so
         * gc_Start, gc_end and sdf must share a zone. Example: a timed event from 22:00 on D to
         * 01:00 on D+2 is filed under D, D+1 and D+2; if the window ended on D+1, it would stop at
         * D+1.
         */
        private void fenFaData(DOEvent d, TreeMap<String, ArrayList<DOEvent>> data1, GregorianCalendar gc_Start, GregorianCalendar gc_end, GregorianCalendar start, GregorianCalendar end, SimpleDateFormat sdf) {
            String key = "";
            // Events that began before the window are clamped to its first date. Year, month and
            // day are copied from start while the time of day is kept, so the first key is the
            // window's first date.
            if (gc_Start.before(start)) {
                if (gc_Start.getTimeInMillis() - start.getTimeInMillis() < MyApplication.getInstance().RAW) {

                    d.setIs_pre(1);
                }

                gc_Start.set(GregorianCalendar.YEAR, start.get(GregorianCalendar.YEAR));
                gc_Start.set(GregorianCalendar.MONTH, start.get(GregorianCalendar.MONTH));
                gc_Start.set(GregorianCalendar.DAY_OF_MONTH, start.get(GregorianCalendar.DAY_OF_MONTH));
                key = sdf.format(gc_Start.getTime());
            } else {
                key = sdf.format(gc_Start.getTime());
            }
            ArrayList<String> Temp = new ArrayList<String>();
            // Extra dates are added only when the end is not before the begin; otherwise the event
            // is filed under the first key alone.
            if (!gc_end.before(gc_Start)) {
                while (!((gc_end.get(GregorianCalendar.YEAR) == gc_Start.get(GregorianCalendar.YEAR)) && (gc_end.get(GregorianCalendar.MONTH) == gc_Start.get(GregorianCalendar.MONTH)) && (gc_end.get(GregorianCalendar.DAY_OF_MONTH) == gc_Start.get(GregorianCalendar.DAY_OF_MONTH)))) {

                    // Checked before stepping, so once gc_Start sits on the window's last date, no
                    // later date is added.
                    if ((end.get(GregorianCalendar.YEAR) == gc_Start.get(GregorianCalendar.YEAR)) && (end.get(GregorianCalendar.MONTH) == gc_Start.get(GregorianCalendar.MONTH)) && (end.get(GregorianCalendar.DAY_OF_MONTH) == gc_Start.get(GregorianCalendar.DAY_OF_MONTH))) {
                        break;
                    }
                    gc_Start.add(Calendar.DAY_OF_MONTH, 1);
                    Temp.add(sdf.format(gc_Start.getTime()));
                }
            }

            // Appends to the key's existing list or starts a new one. Each day's list keeps the
            // order in which events were processed until getFeFaData sorts it.
            ArrayList<DOEvent> every = null;
            if (!data1.containsKey(key)) {
                every = new ArrayList<DOEvent>();

            } else {
                every = data1.get(key);
            }

            every.add(d);
            data1.put(key, every);
            if (!Temp.isEmpty()) {
                for (String str : Temp) {
                    ArrayList<DOEvent> every1 = null;
                    if (!data1.containsKey(str)) {
                        every1 = new ArrayList<DOEvent>();

                    } else {
                        every1 = data1.get(str);
                    }

                    every1.add(d);
                    data1.put(str, every1);
                }
            }
        }

        public void onDestroy() {

        }


        /**
         * Colours a header row's weekday and date texts: black for themes "0" and "2", white for
         * "1" and "3". Any other value leaves the layout's own colours.
         */
        public void setGroupDate(Context context, RemoteViews item_view) {
            if (sp == null) {
                String packname = context.getPackageName();
                sp = context.getSharedPreferences(packname + "_preferences", Context.MODE_MULTI_PROCESS);
            }
            String theme = sp.getString("preferences_widget_theme_agenda", "");
            if (theme.equals("0")) {

                item_view.setInt(R.id.AgendaWeek_tv, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.AgendaDate_tv, "setTextColor", mResources.getColor(android.R.color.black));
            } else if (theme.equals("1")) {

                item_view.setInt(R.id.AgendaWeek_tv, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.AgendaDate_tv, "setTextColor", mResources.getColor(android.R.color.white));
            } else if (theme.equals("2")) {

                item_view.setInt(R.id.AgendaWeek_tv, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.AgendaDate_tv, "setTextColor", mResources.getColor(android.R.color.black));
            } else if (theme.equals("3")) {

                item_view.setInt(R.id.AgendaWeek_tv, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.AgendaDate_tv, "setTextColor", mResources.getColor(android.R.color.white));
            }
        }

        /**
         * One position yields one of three row kinds: the no-events row when the list is empty, an
         * event row when the entry has an event, and a header row otherwise. Positions outside 0
         * to getCount() - 1 return null. Reminders and attendees are queried through their helpers
         * each time an event row is drawn.
         */
        public RemoteViews getViewAt(int position) {

            if (position < 0 || position >= this.getCount()) {
                return null;
            }

            RemoteViews row = null;
            // getCount reports 1 for an empty list, so position 0 lands here; its click intent is
            // built with a null event.
            if ((mAgendaData == null) || mAgendaData.isEmpty()) {

                row = new RemoteViews(mContext.getPackageName(),
                        R.layout.widget_no_events_agenda);

                final Intent fillInIntent = ProviderAgenda.getLaunchFillInIntent(mContext, null);
                row.setOnClickFillInIntent(R.id.appwidget_no_events, fillInIntent);

            } else {
                if (mAgendaData.get(position).getDoEvent() != null) {
                    DOEvent cevent = mAgendaData.get(position).getDoEvent();
                    if (cevent != null) {
                        row = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);
                        int color = 0;
                        // A non-zero event colour takes priority; otherwise the calendar's colour
                        // is used. Either one passes through EditEventHelper before it tints the
                        // chip.
                        if (cevent.getEventColor() != 0) {
                            color = EditEventHelper.getEventColor2Show(mContext, cevent.getEventColor(), 0);
                        } else {
                            color = EditEventHelper.getCalenColor2Show(mContext, cevent.getCalendar_color(), 0);
                        }

                        // All-day rows get a fixed label here; timed rows get their time text from
                        // setItemTextColor, which handles only events whose all-day flag is 0.
                        if (cevent.getAllDay() == 1) {
                            row.setTextViewText(R.id.WidgetEventTime, mContext.getString(R.string.all_day_label));
                        }

                        String eventName;

                        // A null or empty title shows the no-title string.
                        if (cevent.getTitle() != null && !cevent.getTitle().equals("")) {
                            eventName = cevent.getTitle();
                        } else {
                            eventName = mContext.getString(R.string.no_title_label);
                        }
                        row.setTextViewText(R.id.WidgetEventTitle, eventName);

                        int selfAttendeeStatus = cevent.selfAttendeeStatus;

                        setItemTextColor(mContext, row, cevent);

                        // Only the invited status gets the not-responded chip; every other status
                        // gets the responded one.
                        if (selfAttendeeStatus == Attendees.ATTENDEE_STATUS_INVITED) {
                            row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.widget_chip_not_responded_bg);
                        } else {
                            row.setInt(R.id.agenda_item_color, "setImageResource", R.drawable.widget_chip_responded_bg);
                        }

                        // Tints whichever chip drawable was chosen above with the event or
                        // calendar colour.
                        row.setInt(R.id.agenda_item_color, "setColorFilter", color);

                        ReminderHelper reminHelper = new ReminderHelper(mContext);
                        ArrayList<DOReminder> list = reminHelper.getAllReminder(cevent.getEvent_id());
                        if (list != null && !list.isEmpty()) {
                            row.setViewVisibility(R.id.reminder_icon, View.VISIBLE);
                        } else {
                            row.setViewVisibility(R.id.reminder_icon, View.GONE);
                        }

                        if (cevent.getDtend() == 0) {
                            row.setViewVisibility(R.id.repeat_icon, View.VISIBLE);
                        } else {
                            row.setViewVisibility(R.id.repeat_icon, View.GONE);
                        }

                        AttendeeHelper Helper = new AttendeeHelper(mContext);
                        ArrayList<DOAttendee> List = Helper.getAllAttendee(cevent.getEvent_id());
                        if (List != null && !List.isEmpty()) {
                            row.setViewVisibility(R.id.attendee_icon, View.VISIBLE);
                        } else {
                            row.setViewVisibility(R.id.attendee_icon, View.GONE);
                        }

                        long begin = cevent.getBegin();
                        long end = cevent.getEnd();
                        if (cevent.getAllDay() == 1) {
                            String Tz = Time.getCurrentTimezone();
                            Time time = new Time();
                            Utils.convertAlldayLocalToUTC(time, begin, Tz);
                            Utils.convertAlldayLocalToUTC(time, end, Tz);
                        }

                        // Clicking the row sends a fill-in intent that ProviderAgenda builds for
                        // this event.
                        final Intent fillInIntent = ProviderAgenda.getLaunchFillInIntent(mContext, cevent);
                        row.setOnClickFillInIntent(R.id.widget_row, fillInIntent);

                    }

                } else {
                    // For header rows, the date text becomes the literal "Today" when the stored
                    // label equals the current date in the home zone at the moment the row is
                    // drawn, not when the data was loaded. A tomorrow header never matches,
                    // because its label is the tomorrow string rather than a date.
                    row = new RemoteViews(mContext.getPackageName(), R.layout.appwidget_day);
                    DoWidgetAgenda doWidgetAgenda = mAgendaData.get(position);

                    row.setTextViewText(R.id.AgendaWeek_tv, doWidgetAgenda.getWeekLabel());

                    GregorianCalendar gCal = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    df.setTimeZone(TimeZone.getTimeZone(timeZone));
                    String timeaLabel = df.format(gCal.getTime());
                    Log.e("mtest", "======>ServiceAgenda======>  "+doWidgetAgenda.getWeekLabel()+"      "+doWidgetAgenda.getTimeLabel() + "      " + timeaLabel);
                    if (timeaLabel.equals(doWidgetAgenda.getTimeLabel())) {
                        row.setTextViewText(R.id.AgendaDate_tv, "Today");
                    } else {
                        row.setTextViewText(R.id.AgendaDate_tv, doWidgetAgenda.getTimeLabel());
                    }
                    setGroupDate(mContext, row);
                    row.setViewVisibility(R.id.AgendaWeek_tv, View.VISIBLE);
                    row.setViewVisibility(R.id.AgendaDate_tv, View.VISIBLE);
                }

            }

            return row;

        }

        /**
         * Sets the time text and styling of an event row. Only events whose all-day flag is 0 get
         * a time text here: the full range when the show-end preference is on (default true),
         * otherwise only the begin time. Theme and font size settings are applied to every event
         * row.
         */
        private void setItemTextColor(Context context, RemoteViews item_view, DOEvent cevent) {
            if (sp == null) {
                String packname = context.getPackageName();
                sp = context.getSharedPreferences(packname + "_preferences", Context.MODE_MULTI_PROCESS);
            }
            String theme = sp.getString("preferences_widget_theme_agenda", "");
            if (cevent.getAllDay() == 0) {
                boolean isShowEnd = sp.getBoolean("preferences_widget_show_end_agenda", true);
                StringBuilder whenString = new StringBuilder();
                int flags = DateUtils.FORMAT_ABBREV_ALL;
                if (cevent.getAllDay() == 1) {
                    flags = flags | DateUtils.FORMAT_SHOW_DATE;
                    whenString.append(Utils.formatDateRange(mContext, cevent.getBegin(), cevent.getEnd(), flags));
                } else {
                    // Julian days are taken in the event's own time zone; when the end falls on a
                    // later day than the begin, dates are added to the range text. For example,
                    // 23:00 to 01:00 the next day shows dates, while 09:00 to 10:00 shows times
                    // only.
                    int start_day = MonthHelper.getJulianDay(cevent.getBegin(), cevent.getEventTimezone());
                    int endDay = MonthHelper.getJulianDay(cevent.getEnd(), cevent.getEventTimezone());
                    flags |= DateUtils.FORMAT_SHOW_TIME;
                    if (DateFormat.is24HourFormat(mContext)) {
                        flags |= DateUtils.FORMAT_24HOUR;
                    }

                    if (endDay > start_day) {
                        flags |= DateUtils.FORMAT_SHOW_DATE;
                    }

                    whenString.append(Utils.formatDateRange(mContext, cevent.getBegin(), cevent.getEnd(), flags));
                }

                if (isShowEnd) {
                    item_view.setTextViewText(R.id.WidgetEventTime, whenString.toString());
                } else {
                    item_view.setTextViewText(R.id.WidgetEventTime, FormatDateTime2Show.time2Show(mContext, cevent.getBegin()));
                }
            }


            // Themes "0" and "2" use black text and the icon resources without the _light suffix;
            // "1" and "3" use white text and the _light ones. Any other value leaves the layout
            // defaults.
            if (theme.equals("0")) {

                item_view.setInt(R.id.WidgetEventTitle, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.WidgetEventTime, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1);
                item_view.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2);
                item_view.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3);
            } else if (theme.equals("1")) {

                item_view.setInt(R.id.WidgetEventTitle, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.WidgetEventTime, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1_light);
                item_view.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2_light);
                item_view.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3_light);

            } else if (theme.equals("2")) {

                item_view.setInt(R.id.WidgetEventTitle, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.WidgetEventTime, "setTextColor", mResources.getColor(android.R.color.black));
                item_view.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1);
                item_view.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2);
                item_view.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3);
            } else if (theme.equals("3")) {

                item_view.setInt(R.id.WidgetEventTitle, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.WidgetEventTime, "setTextColor", mResources.getColor(android.R.color.white));
                item_view.setInt(R.id.reminder_icon, "setBackgroundResource", R.mipmap.icon1_light);
                item_view.setInt(R.id.repeat_icon, "setBackgroundResource", R.mipmap.icon2_light);
                item_view.setInt(R.id.attendee_icon, "setBackgroundResource", R.mipmap.icon3_light);

            }

            // setTextSize with one float argument takes scaled pixels. For time and title text,
            // "0" gives 10 and 13, "1" gives 12 and 15, and "2" gives 15 and 17; any other value
            // leaves the layout sizes.
            String fontsize = sp.getString("preferences_widget_font_agenda", "");
            if (fontsize.equals("0")) {

                item_view.setFloat(R.id.WidgetEventTime, "setTextSize", 10.0f);
                item_view.setFloat(R.id.WidgetEventTitle, "setTextSize", 13.0f);
            } else if (fontsize.equals("1")) {

                item_view.setFloat(R.id.WidgetEventTime, "setTextSize", 12.0f);
                item_view.setFloat(R.id.WidgetEventTitle, "setTextSize", 15.0f);
            } else if (fontsize.equals("2")) {

                item_view.setFloat(R.id.WidgetEventTime, "setTextSize", 15.0f);
                item_view.setFloat(R.id.WidgetEventTitle, "setTextSize", 17.0f);
            }
        }


        /**
         * Must be at least the number of distinct layouts getViewAt returns, which is three:
         * no-events, event and header.
         */
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * Never below 1, so an empty list still shows the single no-events row from getViewAt.
         */
        public int getCount() {
            return Math.max(1, mAgendaData.size());
        }

        /**
         * Example: a header has no event, so its id starts at 1 and becomes 31 plus the label's
         * hash. An event row also starts at 1, folds in its id and begin time, then the label.
         * String.valueOf turns a null label into "null", so hashing never fails.
         */
        public long getItemId(int position) {
            long id = 0;
            if (mAgendaData != null && !mAgendaData.isEmpty() && position < getCount()) {
                id = 1;
                if (mAgendaData.get(position).getDoEvent() != null) {
                    DOEvent eventInfo = mAgendaData.get(position).getDoEvent();
                    // Folds each long the same way as Long.hashCode, first the event id and then
                    // the begin time. Instances of one repeating event therefore differ. The day
                    // label is folded in below for headers and events alike; the empty state gets 0.
                    id = 31 * id + (int) (eventInfo.getEvent_id() ^ (eventInfo.getEvent_id() >>> 32));
                    id = 31 * id +(int) (eventInfo.getBegin() ^ (eventInfo.getBegin() >>> 32));

                }
                id = 31 * id + String.valueOf(mAgendaData.get(position).getTimeLabel()).hashCode();
            }
            return id;
        }

        /**
         * Tells the host that getItemId gives the same id to the same row across reloads, which
         * holds because the id depends only on the event id, begin time and day label.
         */
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Returning null lets the host use its default loading view.
         */
        public RemoteViews getLoadingView() {
            return null;
        }

        /**
         * Styles the widget frame rather than a list row. The weekday and date texts always get
         * widget_date_color; the theme then picks the background, the add and settings button
         * backgrounds and the split image, and the font size sets the two header texts. Unknown
         * theme or size values leave the layout as it is. Being static, it needs only a context to
         * open sp.
         */
        public static void setTheme(Context context, RemoteViews view) {
            if (sp == null) {
                String packname = context.getPackageName();
                sp = context.getSharedPreferences(packname + "_preferences", Context.MODE_MULTI_PROCESS);
            }
            view.setTextColor(R.id.WidgetDayOfWeek, context.getResources().getColor(R.color.widget_date_color));
            view.setTextColor(R.id.WidgetDate, context.getResources().getColor(R.color.widget_date_color));
            String theme = sp.getString("preferences_widget_theme_agenda", "");
            if (theme.equals("0")) {

                view.setInt(R.id.WidgetBGLayout, "setBackgroundResource", R.drawable.widget_light);
                view.setInt(R.id.NewEvent_imbtn, "setBackgroundResource", R.drawable.widget_add_dark_bg);
                view.setInt(R.id.Setting_imbtn, "setBackgroundResource", R.drawable.widget_setting_dark_bg);
                view.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource", R.mipmap.widget_split_light);

            } else if (theme.equals("1")) {

                view.setInt(R.id.WidgetBGLayout, "setBackgroundResource", R.drawable.widget_dark);
                view.setInt(R.id.NewEvent_imbtn, "setBackgroundResource", R.drawable.widget_add_light_bg);
                view.setInt(R.id.Setting_imbtn, "setBackgroundResource", R.drawable.widget_setting_light_bg);
                view.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource", R.mipmap.widget_split_dark);

            } else if (theme.equals("2")) {

                view.setInt(R.id.WidgetBGLayout, "setBackgroundResource", R.drawable.widget_alpha_light);
                view.setInt(R.id.NewEvent_imbtn, "setBackgroundResource", R.drawable.widget_add_dark_bg);
                view.setInt(R.id.Setting_imbtn, "setBackgroundResource", R.drawable.widget_setting_dark_bg);
                view.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource", R.mipmap.widget_split_light);

            } else if (theme.equals("3")) {

                view.setInt(R.id.WidgetBGLayout, "setBackgroundResource", R.drawable.widget_alpha_dark);
                view.setInt(R.id.NewEvent_imbtn, "setBackgroundResource", R.drawable.widget_add_light_bg);
                view.setInt(R.id.Setting_imbtn, "setBackgroundResource", R.drawable.widget_setting_light_bg);
                view.setInt(R.id.WidgetSplit_imbtn, "setBackgroundResource", R.mipmap.widget_split_dark);
            }

            String fontsize = sp.getString("preferences_widget_font_agenda", "");
            if (fontsize.equals("0")) {

                view.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 10.0f);
                view.setFloat(R.id.WidgetDate, "setTextSize", 13.0f);
            } else if (fontsize.equals("1")) {

                view.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 11.0f);
                view.setFloat(R.id.WidgetDate, "setTextSize", 16.0f);
            } else if (fontsize.equals("2")) {

                view.setFloat(R.id.WidgetDayOfWeek, "setTextSize", 13.0f);
                view.setFloat(R.id.WidgetDate, "setTextSize", 19.0f);
            }
        }

        /**
         * Handles a broadcast by rescheduling the update alarm to fire now, reloading this
         * instance's rows, notifying the list of widget mAppWidgetId, and running ProviderAgenda's
         * update for every widget of that provider. Any exception is printed and swallowed, so a
         * failure skips the remaining steps without propagating.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The context is replaced by the one delivered with the broadcast, since an
                // instance built with the no-argument constructor has none.
                mContext = context;
                AlarmManager alertManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingUpdate = ProviderAgenda.getUpdateIntent(context);
                long currentTime = System.currentTimeMillis();
                // Cancelling first clears any pending update for the same PendingIntent. The RTC
                // alarm at the current time then fires at once, or when the device next wakes,
                // because RTC alarms do not wake a sleeping device.
                alertManager.cancel(pendingUpdate);
                alertManager.set(AlarmManager.RTC, currentTime, pendingUpdate);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Reloads before notifying; the notification makes the host call onDataSetChanged
                // on its list factory.
                getData(context);
                appWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.events_list);
                ComponentName componentName = ProviderAgenda.getComponentName(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                ProviderAgenda.performUpdate(context, appWidgetManager, appWidgetIds, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
